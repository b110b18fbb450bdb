/*
 * Converts between JSON and objects with one shared Gson instance and reads single values out of
 * JSON text, including the code and message fields that decide whether an API reply succeeded.
 */
package com.rsung.dhbplugin.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * JSON 与对象互转
 */
public class JsonUtil {

    /** 模型可继承 java.util.Observable(如 APPConfigData)：它的内部字段不参与转换 */
    private static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Skips the bookkeeping fields declared in Observable itself, so a subclass serializes
            // only its own fields.
            return f.getDeclaringClass() == java.util.Observable.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /** 解析失败返回 null */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 按路径取值，例如 getValue(json, "data", "skey")；字符串值返回 String，其他返回 JSON 文本，不存在返回 null */
    public static Object getValue(String json, String... path) {
        // Malformed text throws here instead of returning null.
        JsonElement e = JsonParser.parseString(json);
        for (String key : path) {
            if (e == null || !e.isJsonObject()) {
                return null;
            }
            e = ((JsonObject) e).get(key);
        }
        if (e == null || e.isJsonNull()) {
            return null;
        }
        // E.g. {"data":{"skey":"ab"}} with path data, skey gives "ab", a number 5 gives "5", and
        // an object gives its JSON text; an empty path returns the whole document.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** 接口结果通过：code 为 "0" 且没有 message（未通过的校验以 code "0" 带上原因返回） */
    public static boolean isSuccess(String json) {
        String message = getString(json, "message");
        return "0".equals(getString(json, "code")) && (message == null || message.isEmpty());
    }

    public static String getString(String json, String key) {
        Object value = getValue(json, key);
        return value == null ? null : value.toString();
    }
}
