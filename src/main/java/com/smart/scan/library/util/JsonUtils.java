/*
 * Wraps one shared Gson instance for turning objects into JSON and parsing JSON into classes,
 * lists and maps. Every parse path ends in the private fromJson overload. That overload returns
 * null for null or empty input and for any exception Gson throws. Many public methods are only
 * aliases.
 */
package com.smart.scan.library.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Gson 解析工具，解析失败时返回 null
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static String convert2Json(Object obj) {
        return toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> c) {
        return fromJson(GSON, json, c);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> c) {
        return fromJson(gson, json, (Type) c);
    }

    private static <T> T fromJson(Gson gson, String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> c) {
        return fromJson(json, c);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> c) {
        // getParameterized carries the element class to Gson at runtime. With a raw List type, the
        // elements would come back as generic maps rather than instances of c.
        return fromJson(GSON, json, TypeToken.getParameterized(List.class, c).getType());
    }

    public static <T> List<T> parseList(String json, Class<T> c) {
        return fromJsonList(json, c);
    }

    public static <T> List<T> jsonToList(String json, Class<T> c) {
        return fromJsonList(json, c);
    }

    public static <T> Map<String, T> jsonToMap(String json) {
        // Values are typed as Object, so Gson picks their runtime types whatever T the caller
        // expects. For example, numbers come back as Double by default.
        return fromJson(GSON, json, TypeToken.getParameterized(Map.class, String.class, Object.class).getType());
    }

    public static Map<String, String> toMap(String json) {
        return parseStringMap(json);
    }

    public static Map<String, String> parseStringMap(String json) {
        // The anonymous TypeToken subclass captures Map<String, String>, so Gson reads each value
        // as a String.
        return fromJson(GSON, json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * 读取字符串字段，缺失、为 null 或不是基本类型时返回默认值
     */
    public static String getString(JsonObject json, String key, String def) {
        JsonElement e = json == null ? null : json.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        // getAsString gives the text of any primitive, so the number 12 returns "12" and true
        // returns "true".
        return e.getAsString();
    }

    public static boolean getBoolean(JsonObject json, String key, boolean def) {
        JsonElement e = json == null ? null : json.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        try {
            // Gson converts non-boolean primitives here; if that conversion throws, def is
            // returned.
            return e.getAsBoolean();
        } catch (Exception ex) {
            return def;
        }
    }
}
