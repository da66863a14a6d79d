/*
 * Turns a parameter map into the form body that b.post() writes.
 */
package com.zensavia.ui.helper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class CommonHelper {
    /**
     * 参数拼成 URL 编码的 k1=v1&k2=v2
     */
    public static String getUrlObjectParams(Map<String, String> params) {
        // Keys and values are URL-encoded as UTF-8, and a null value becomes "null". {a:"x y",
        // b:null} gives a=x+y&b=null, and an empty map gives "".
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return builder.toString();
    }
}
