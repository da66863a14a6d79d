/*
 * Stand-in for the ZensaVia SDK server, a sign-in and billing service that can't be had here.
 * It listens on a loopback port of its own choosing and answers the SDK's form POSTs with
 * {"code":0,"msg":"ok","data":{...}}, or a non-zero code and a message, from what it is sent:
 * users for channel sessions, orders with an MD5 sign, role and play-time reports that it keeps.
 * An order stays unpaid unless a test calls markPaid; a user's idcard is "0" unless a test calls
 * setIdcard. Each request is logged under the tag "SdkServer".
 */
package sdkserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    public static final String TAG = "SdkServer";
    private static final String SIGN_KEY = "stand-in-sign-key";

    /** What startup answers; a test may change it. */
    public final Map<String, String> config = new ConcurrentHashMap<>(Map.of("isShowIdcardClose", "1", "isUnderAgeEnterGame", "0"));
    /** Orders by order_id: their order_json_data. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** The role and play-time reports received, as their params. */
    public final List<Map<String, String>> roleReports = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> playTimeReports = new CopyOnWriteArrayList<>();

    private final Map<String, String> usersBySession = new ConcurrentHashMap<>();
    private final Map<String, String> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, String> idcards = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final HttpServer server;

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address for SdkConstants.SDK_BASE_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void markPaid(String orderId) {
        paid.add(orderId);
    }

    public void setIdcard(String userId, String idcard) {
        idcards.put(userId, idcard);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new ConcurrentHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Log.i(TAG, path + " " + params);
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", 0).put("msg", "ok").put("data", answer(path, params));
        } catch (Refusal refusal) {
            answer = new JSONObject();
            try {
                answer.put("code", refusal.code).put("msg", refusal.getMessage());
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws Refusal, JSONException {
        if (path.endsWith("/system/startup")) {
            require(params, "appid");
            return new JSONObject(config);
        }
        if (path.endsWith("/user/loginchannel")) {
            String session = require(params, "access_token");
            String userId = usersBySession.computeIfAbsent(session, s -> String.valueOf(ids.incrementAndGet()));
            String token = UUID.randomUUID().toString();
            usersByToken.put(token, userId);
            return new JSONObject().put("user_id", userId).put("token", token);
        }
        String userId = usersByToken.get(String.valueOf(params.get("token")));
        if (userId == null) {
            throw new Refusal(1002, "not logged in");
        }
        if (path.endsWith("/user/uproleinfo")) {
            require(params, "roleInfo");
            roleReports.add(params);
            return new JSONObject();
        }
        if (path.endsWith("/user/upplaytime")) {
            require(params, "play_time");
            playTimeReports.add(params);
            return new JSONObject();
        }
        if (path.endsWith("/user/queryUserInfo")) {
            return new JSONObject().put("user_id", userId).put("idcard", idcards.getOrDefault(userId, "0"));
        }
        if (path.endsWith("/pay/querychannelorder")) {
            return createOrder(userId, new JSONObject(require(params, "payParams")));
        }
        if (path.endsWith("/pay/queryorder")) {
            String orderId = require(params, "order_id");
            if (!paid.contains(orderId)) {
                throw new Refusal(2001, "order " + orderId + " is unpaid");
            }
            return new JSONObject().put("order_id", orderId).put("status", "paid");
        }
        throw new Refusal(1000, "no such path " + path);
    }

    private JSONObject createOrder(String userId, JSONObject payParams) throws JSONException {
        String orderId = "ZV" + ids.incrementAndGet();
        String amount = String.format(Locale.ROOT, "%.2f", payParams.getDouble("price") * payParams.getInt("count"));
        JSONObject order = new JSONObject()
                .put("extInfo", payParams.optString("orderId"))
                .put("totalPrice", amount)
                .put("accountId", userId)
                .put("callbackUrl", url() + "pay/notify");
        String signed = "accountId=" + userId + "&amount=" + amount + "&callbackInfo=" + order.getString("extInfo")
                + "&cpOrderId=" + orderId + "&notifyUrl=" + order.getString("callbackUrl") + SIGN_KEY;
        order.put("sign", md5(signed));
        orders.put(orderId, order);
        return new JSONObject().put("order_id", orderId).put("order_json_data", order);
    }

    private static String require(Map<String, String> params, String key) throws Refusal {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refusal(1001, key + " is missing");
        }
        return value;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
