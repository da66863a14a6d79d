/*
 * Stand-in for the UC game SDK, a sign-in and billing service that no registry serves.
 * It signs nobody in against UC and takes no money: each call logs what it received (tag
 * "UCGameSdk") and answers with the event the real SDK raises, delivered on the main thread to
 * the registered receivers' methods annotated @Subscribe(event = N).
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk instance = new UCGameSdk();

    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UCGameSdk defaultSdk() {
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) {
        Log.i(TAG, "initSdk " + params);
        Object gameParams = params.get("gameParams");
        if (gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0) {
            deliver(1);
        } else {
            deliver(2, "gameId must be above 0: " + gameParams);
        }
    }

    public void login(Activity activity, String params) {
        Log.i(TAG, "login " + params);
        // This stub signs the player in at once with a random session id, where the UC SDK first
        // shows its own sign-in screen.
        deliver(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, String params) {
        Log.i(TAG, "logout " + params);
        deliver(13);
    }

    public void exit(Activity activity, String params) {
        Log.i(TAG, "exit " + params);
        deliver(15, "exit");
    }

    /** Reports the order made from the params, then the player leaving it unpaid. */
    public void pay(Activity activity, SDKParams params) {
        Log.i(TAG, "pay " + params);
        // This stub opens no payment screen, unlike the UC SDK, which shows its own; the order is
        // always reported and then left unpaid.
        OrderInfo order = new OrderInfo(String.valueOf(params.get("cpOrderId")), String.valueOf(params.get("amount")));
        deliver(7, order);
        deliver(8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        Log.i(TAG, "submitRoleData " + params);
    }

    private void deliver(final int event, final Object... args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe != null && subscribe.event() == event) {
                            invoke(receiver, method, args);
                        }
                    }
                }
            }
        });
    }

    private static void invoke(SDKEventReceiver receiver, Method method, Object[] args) {
        Object[] taken = new Object[method.getParameterCount()];
        System.arraycopy(args, 0, taken, 0, Math.min(args.length, taken.length));
        try {
            method.setAccessible(true);
            method.invoke(receiver, taken);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
