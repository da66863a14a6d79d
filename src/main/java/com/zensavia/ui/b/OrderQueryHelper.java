/*
 * Checks on a background thread whether an order has been paid, and reports the outcome on the
 * activity's UI thread. orderQueryPay sends the order id, together with WebRequestBean's common
 * fields, through class b. The first answer with code 0 is parsed into a QueryOrderResultBean and
 * passed to onSuccess, whatever its status. Failures are retried up to MAX_QUERY_TIMES. The
 * singleton's volatile isQueryStopped flag is shared by every caller; setting it ends the loop and
 * suppresses onFailed.
 */
package com.zensavia.ui.b;

import android.app.Activity;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.http.WebRequestBean;
import com.zensavia.ui.bean.http.pay.QueryOrderResultBean;
import com.zensavia.ui.c.OrderQueryCallback;

/**
 * 查询订单是否已支付：每秒一次，最多 {@link #MAX_QUERY_TIMES} 次，直到已支付或被停止
 */
public class OrderQueryHelper {

    public static final String TAG = "OrderQueryHelper";
    /**
     * Counts attempts, not seconds. With the 1 s pause before the second and third attempts, a
     * call waits about 2 s plus up to three request timeouts.
     */
    private static final int MAX_QUERY_TIMES = 3;
    private static final OrderQueryHelper instance = new OrderQueryHelper();

    /** 置为 true 时不再查询，也不再回调 */
    public volatile boolean isQueryStopped = false;

    public static OrderQueryHelper getInstance() {
        return instance;
    }

    public void orderQueryPay(final Activity activity, final String orderId, final OrderQueryCallback callback) {
        final CustomData extra = new CustomData();
        extra.put("order_id", orderId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Holds the most recent failure, so the final callback reports the last server
                // code and message rather than the first.
                b.Failure last = new b.Failure(b.CODE_NETWORK, "");
                for (int i = 0; i < MAX_QUERY_TIMES && !isQueryStopped; i++) {
                    try {
                        // The first attempt goes out at once; only attempts i=1 and i=2 sleep 1000
                        // ms first.
                        if (i > 0) {
                            Thread.sleep(1000);
                        }
                        // post() returns only the data object. It is turned back into text and
                        // parsed by Gson, so its keys must match the bean's field names.
                        String data = new b(UrlConfig.getQueryorder(), new WebRequestBean().toJson(extra)).post().toString();
                        final QueryOrderResultBean bean = GsonUtils.getGson().fromJson(data, QueryOrderResultBean.class);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(bean);
                            }
                        });
                        // Returning here skips any further attempts and the failure callback.
                        return;
                    } catch (b.Failure failure) {
                        SdkLogUtils.i(TAG, "query " + orderId + " " + failure.code + " " + failure.getMessage());
                        last = failure;
                    } catch (InterruptedException e) {
                        // An interrupt during the pause stops retrying. The last failure is still
                        // reported unless the flag was set.
                        break;
                    }
                }
                final b.Failure failure = last;
                if (!isQueryStopped) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(failure.code, failure.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
