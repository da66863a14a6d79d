/*
 * String-keyed map that carries arguments and results between plugins, with typed readers that
 * convert stored values on demand. toJSONString serializes the whole map through the shared Gson
 * instance.
 */
package com.zensavia.sdk.core.model;

import com.zensavia.sdk.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 插件间传递的数据
 */
public class CustomData extends HashMap<String, Object> {

    public boolean contains(String key) {
        return containsKey(key);
    }

    public String getString(String key) {
        Object value = get(key);
        // A null value stays null; any other value is turned into text, so an Integer 5 becomes
        // "5".
        return value == null ? null : String.valueOf(value);
    }

    public int getInteger(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // A string value is trimmed before parsing, so " 12 " gives 12. A missing key becomes the
        // text "null", and parseInt throws on it.
        return Integer.parseInt(String.valueOf(value).trim());
    }

    public JSONObject getJSONObject(String key) throws JSONException {
        Object value = get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        // A missing key becomes the text "null", which parses to JSONObject.NULL and is not a
        // JSONObject, so the constructor throws JSONException.
        return new JSONObject(String.valueOf(value));
    }

    public String toJSONString() {
        return GsonUtils.getGson().toJson(this);
    }
}
