/*
 * Sends one synchronous form POST to an API endpoint and unwraps the JSON envelope of the answer.
 * The constructor flattens a JSON object string into string parameters. post() URL-encodes them
 * through CommonHelper, writes them, and returns the answer's data object, or throws a Failure
 * carrying the code. Callers such as OrderQueryHelper and e run it on their own threads and map
 * Failure to onFailed.
 */
package com.zensavia.ui.b;

import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.helper.CommonHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次接口请求：地址加 JSON 参数，参数以表单 POST 提交
 */
public class b {

    /** 网络错误或应答无法解析时的错误码 */
    public static final int CODE_NETWORK = -1;

    private final String url;
    private final HttpParams httpParams = new HttpParams();

    public b(String url, String json) {
        this.url = url;
        try {
            // Each top-level value is stored as its String.valueOf text. The number 6 becomes "6",
            // and a nested object is sent as its JSON text.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                httpParams.params.put(key, String.valueOf(object.get(key)));
            }
        } catch (JSONException e) {
            SdkLogUtils.printStackTrace(e);
        }
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }

    /**
     * 同步提交，须在后台线程调用。应答 code 为 0 时返回其 data，否则抛出带错误码的 {@link Failure}
     */
    public JSONObject post() throws Failure {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 10 s, and a timeout surfaces as an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // Gives a body such as "appid=x&user_id=y", encoded in UTF-8 to match the URL
            // encoding.
            out.write(CommonHelper.getUrlObjectParams(httpParams.getParams()).getBytes(StandardCharsets.UTF_8));
            out.close();
            // If the HTTP status is an error, getInputStream throws an IOException, which is
            // reported as CODE_NETWORK below.
            InputStream in = connection.getInputStream();
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            in.close();
            // A missing code counts as -1, so an answer without it is a failure.
            // {"code":0,"data":{…}} succeeds, while {"code":1001,"msg":"x"} throws Failure(1001,
            // "x").
            int code = answer.optInt("code", CODE_NETWORK);
            if (code != 0) {
                throw new Failure(code, answer.optString("msg"));
            }
            JSONObject data = answer.optJSONObject("data");
            // A missing or non-object data field yields an empty object, so callers can read
            // optString values without a null check.
            return data == null ? new JSONObject() : data;
        } catch (IOException | JSONException e) {
            SdkLogUtils.printStackTrace(e);
            // A null exception message becomes the text "null".
            throw new Failure(CODE_NETWORK, String.valueOf(e.getMessage()));
        }
    }

    public static class HttpParams {
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public Map<String, String> getParams() {
            return params;
        }
    }

    /** 请求失败：服务端的错误码与信息，或 {@link #CODE_NETWORK} */
    public static class Failure extends Exception {
        /**
         * Either the server's own code or CODE_NETWORK.
         */
        public final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
