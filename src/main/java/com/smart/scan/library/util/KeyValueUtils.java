/*
 * Stores and reads typed key-value pairs with MMKV, either in the default store or in a store
 * named by an id. Every operation first checks the static initialized flag that init sets. Before
 * init, each write is silently dropped and each read returns its default, or false for contains.
 * An empty key is ignored the same way. Objects, lists and maps become strings through JsonUtils
 * and go through putString, and they are read back through getString with a null default. The
 * overloads without an id pass "", which selects the default store.
 */
package com.smart.scan.library.util;

import android.app.Application;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Map;

/**
 * 键值对本地存储
 */
public class KeyValueUtils {

    /**
     * Must be true before any MMKV store is opened; init sets it only after MMKV.initialize has
     * run.
     */
    public static boolean initialized;

    /**
     * 存储数据
     */
    public static void putString(String id, String key, String value) {
        // Calls made before init return without writing anything.
        if(initialized) {
            if(TextUtils.isEmpty(key)){
                return;
            }
            MMKV kv;
            // A null or "" id selects the default store. Any other id opens the store with that
            // name, so the same key under two ids holds two separate values.
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            kv.encode(key,value);
        }
    }

    /**
     * Alias that forwards its arguments unchanged to putString.
     */
    public static void saveString(String id, String key, String value) {
        putString(id, key, value);
    }

    /**
     * 获取数据
     */
    public static String getString(String id, String key, String defaultValue) {
        // This default is also what the method returns before init or for an empty key.
        String value = defaultValue;
        if(initialized) {
            if(TextUtils.isEmpty(key)){
                return value;
            }
            MMKV kv;
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            // decodeString falls back to defaultValue when the key is absent from the store.
            value = kv.decodeString(key, defaultValue);
        }
        return value;
    }

    /**
     * The object is stored as the string that JsonUtils.toJson produces. Read it back with
     * getObject using the same id and key.
     */
    public static void putObject(String id, String key, Object value) {
        putString(id, key, JsonUtils.toJson(value));
    }

    public static <T> void putList(String id, String key, List<T> value) {
        putString(id, key, JsonUtils.toJson(value));
    }

    public static <T> void putMap(String id, String key, Map<String, T> value) {
        putString(id, key, JsonUtils.toJson(value));
    }

    public static <T> Map<String, T> getMap(String id, String key) {
        // A missing key, an empty key or a store that is not yet initialised all hand null to
        // JsonUtils.jsonToMap.
        String value = getString(id, key, null);
        return JsonUtils.jsonToMap(value);
    }

    /**
     * The element class is passed in because a List<T> carries no element type at runtime.
     */
    public static <T> List<T> getList(String id, String key, Class<T> c) {
        String value = getString(id, key, null);
        return JsonUtils.jsonToList(value, c);
    }

    public static <T> T getObject(String id, String key, Class<T>  c) {
        String value = getString(id, key, null);
        return JsonUtils.fromJson(value, c);
    }


    /**
     * 存储数据
     */
    public static void putString(String key, String value) {
        // The empty id routes this call to the default store.
        putString("", key, value);
    }

    /**
     * 获取数据
     */
    public static String getString(String key, String defaultValue) {
        // Reads from the default store, the same one the two-argument putString writes to.
        return getString("", key, defaultValue);
    }

    /**
     * 存储基础数据
     */
    public static void putInt(String id, String key, int value) {
        if(initialized){
            if(TextUtils.isEmpty(key)){
                return;
            }
            MMKV kv;
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            // Overload resolution picks the int version of encode here, because value is an int.
            kv.encode(key,value);
        }
    }

    /**
     * 获取基础数据
     */
    public static int getInt(String id, String key, int defaultValue) {
        int value = defaultValue;
        if(initialized) {
            if(TextUtils.isEmpty(key)){
                return value;
            }
            MMKV kv;
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            // Returns defaultValue when the key is absent.
            value = kv.decodeInt(key,defaultValue);
        }
        return value;
    }

    /**
     * 存储基础数据
     */
    public static void putInt(String key, int value) {
        putInt("", key, value);
    }

    /**
     * 获取基础数据
     *
     * @param key          键值
     */
    public static int getInt(String key, int defaultValue) {
        // Delegates with an empty id, so it reads the default store.
        return getInt("", key, defaultValue);
    }

    /**
     * 存储基础数据
     */
    public static void putFloat(String id, String key, float value) {
        if(initialized){
            if(TextUtils.isEmpty(key)){
                return;
            }
            MMKV kv;
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            // The float overload of encode is chosen, so the entry is stored as a float.
            kv.encode(key,value);
        }
    }

    /**
     * 获取基础数据
     */
    public static float getFloat(String id, String key, float defaultValue) {
        float value = defaultValue;
        if(initialized) {
            if(TextUtils.isEmpty(key)){
                return value;
            }
            MMKV kv;
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            // Returns defaultValue when the key is absent.
            value = kv.decodeFloat(key,defaultValue);
        }
        return value;
    }


    /**
     * 存储基础数据
     */
    public static void putFloat(String key, float value) {
        putFloat("", key, value);
    }

    /**
     * 获取基础数据
     *
     * @param key          键值
     */
    public static float getFloat(String key, float defaultValue) {
        return getFloat("", key, defaultValue);
    }

    /**
     * 存储基础数据
     */
    public static void putBoolean(String id, String key, boolean value) {
        if(initialized){
            if(TextUtils.isEmpty(key)){
                return;
            }
            MMKV kv;
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            // The boolean overload of encode is chosen, so the entry is stored as a boolean.
            kv.encode(key,value);
        }
    }

    /**
     * 获取基础数据
     */
    public static boolean getBoolean(String id, String key, boolean defaultValue) {
        boolean value = defaultValue;
        if(initialized) {
            if(TextUtils.isEmpty(key)){
                return value;
            }
            MMKV kv;
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            // Returns defaultValue when the key is absent.
            value = kv.decodeBool(key,defaultValue);
        }
        return value;
    }


    /**
     * 存储基础数据
     */
    public static void putBoolean(String key, boolean value) {
        putBoolean("", key, value);
    }

    /**
     * 获取基础数据
     *
     * @param key          键值
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean("", key, defaultValue);
    }

    /**
     * 存储基础数据
     */
    public static void putDouble(String id, String key, double value) {
        if(initialized){
            if(TextUtils.isEmpty(key)){
                return;
            }
            MMKV kv;
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            // The double overload of encode is chosen, so the entry is stored as a double.
            kv.encode(key,value);
        }
    }

    /**
     * 获取基础数据
     */
    public static double getDouble(String id, String key, double defaultValue) {
        double value = defaultValue;
        if(initialized) {
            if(TextUtils.isEmpty(key)){
                return value;
            }
            MMKV kv;
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            value = kv.decodeDouble(key,defaultValue);
        }
        return value;
    }

    /**
     * 存储基础数据
     */
    public static void putDouble(String key, double value) {
        putDouble("", key, value);
    }

    /**
     * 获取基础数据
     *
     * @param key          键值
     */
    public static double getDouble(String key, double defaultValue) {
        return getDouble("", key, defaultValue);
    }

    /**
     * 存储基础数据
     */
    public static void putLong(String id, String key, long value) {
        if(initialized){
            if(TextUtils.isEmpty(key)){
                return;
            }
            MMKV kv;
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            // The long overload of encode is chosen, so a value beyond the int range, such as
            // 3,000,000,000, is stored whole.
            kv.encode(key,value);
        }
    }

    /**
     * 获取基础数据
     */
    public static long getLong(String id, String key, long defaultValue) {
        long value = defaultValue;
        if(initialized) {
            if(TextUtils.isEmpty(key)){
                return value;
            }
            MMKV kv;
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            // Returns defaultValue when the key is absent.
            value = kv.decodeLong(key,defaultValue);
        }
        return value;
    }

    /**
     * 存储基础数据
     */
    public static void putLong(String key, long value) {
        putLong("", key, value);
    }

    /**
     * 获取基础数据
     *
     * @param key          键值
     */
    public static long getLong(String key, long defaultValue) {
        return getLong("", key, defaultValue);
    }

    /**
     * 移除
     */
    public static void remove(String id, String key) {
        // Does nothing before init or for an empty key.
        if(initialized) {
            if(TextUtils.isEmpty(key)){
                return;
            }
            MMKV kv;
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            kv.removeValueForKey(key);
        }
    }

    /**
     * 移除
     */
    public static void remove(String key) {
        remove("", key);
    }

    /**
     * 是否包含键值
     */
    public static boolean contains(String id, String key) {
        // Starts false, so the method reports false before init and for an empty key.
        boolean result = false;
        if(initialized) {
            if(TextUtils.isEmpty(key)){
                return result;
            }
            MMKV kv;
            if(TextUtils.isEmpty(id)) {
                kv = MMKV.defaultMMKV();
            } else {
                kv = MMKV.mmkvWithID(id);
            }
            // Reports whether the key is present, whichever typed setter wrote it.
            result = kv.containsKey(key);
        }
        return result;
    }

    /**
     * 是否包含键值
     */
    public static boolean contains(String key) {
        boolean result = contains("", key);
        return result;
    }

    /**
     * 初始化
     */
    public static void init(Application context) {
        // Repeated calls are skipped once the flag is true, so MMKV.initialize runs at most once
        // while the flag stays set.
        if(!initialized) {
            MMKV.initialize(context);
            initialized = true;
        }
    }

}
