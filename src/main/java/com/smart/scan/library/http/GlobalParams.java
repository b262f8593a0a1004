/*
 * Keeps a process-wide map of extra request values, builds a fresh map of device, app and user
 * fields for each call, and turns a JSON object or string map into request body text, optionally
 * passed through SecJob and wrapped. The stored map is created lazily on the first put, so
 * getGlobalParams returns null until something has been stored. ProxyRequest copies that map into
 * each new request's headers, so values put here affect only requests built afterwards.
 */
package com.smart.scan.library.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.JsonObject;
import com.smart.scan.library.phone.PhoneInfo;
import com.smart.scan.library.security.SecJob;
import com.smart.scan.library.util.AppInfo;

import java.util.HashMap;
import java.util.Map;

public class GlobalParams {

    /**
     * Static and lazily created, so it stays null until the first putParam or putAllParams call.
     */
    private static Map<String,String> globalParams;

    /**
     * A null or empty key is dropped silently, while a null value is stored, since HashMap accepts
     * null values.
     */
    public static void putParam(String key,String value){
        if(!TextUtils.isEmpty(key)) {

            if (globalParams == null)
                globalParams = new HashMap<>();

            globalParams.put(key,value);
        }
    }

    /**
     * The map is created even when params is null, so after any call here getGlobalParams no
     * longer returns null.
     */
    public static void putAllParams(Map<String,String> params){

        if (globalParams == null)
            globalParams = new HashMap<>();

        if(params!=null) {
            globalParams.putAll(params);
        }
    }

    /**
     * A new map is built on every call, so each result carries its own timestamp and the current
     * uid.
     */
    public static Map<String, String> buildCommonParams() {

        Map<String, String> params = new ArrayMap<>();

        params.put("os", "1");
        params.put("osVerCode", String.valueOf(Build.VERSION.SDK_INT));


        params.put("osVerName", Build.VERSION.RELEASE);

        String appVerCode = String.valueOf(AppInfo.getVersionCode());
        params.put("appVerCode", appVerCode);

        String versionName = AppInfo.getVersionName();
        params.put("appVerName", versionName);

        String channel = AppInfo.getChannel();
        params.put("channel", channel);

        String packageName = AppInfo.getPackageName();
        params.put("packageName", packageName);

        // Fall back to the account provider's uid when none is stored
        String uid = PhoneInfo.getWlbUid();
        // When neither the stored uid nor an account provider is available, the uid key is left
        // out entirely rather than set to an empty value.
        if (TextUtils.isEmpty(uid)) {
            if (AppInfo.getAccountProvider() != null){
                params.put("uid", AppInfo.getAccountProvider().getUserUid());
            }
        } else {
            params.put("uid", uid);
        }

        int firstUidEmpty = PhoneInfo.getFirstUidEmpty();
        params.put("nouid", String.valueOf(firstUidEmpty));

        String timeStamp = String.valueOf(System.currentTimeMillis());
        params.put("timestamp", timeStamp);

        return params;
    }



    /**
     * A null json gives an empty string; with isEncrypt the whole object text becomes the value of
     * one "data" property, so {"a":"1"} is sent as {"data":"<transformed text>"}.
     */
    public static String toJsonString(Context mContext, JsonObject json, boolean isEncrypt) {

        String bodyText;

        if (json != null) {
            if (isEncrypt) {
                JsonObject jsonData = new JsonObject();
                String data = SecJob.transformSafe(mContext, json.toString(), 1);
                jsonData.addProperty("data", data);
                bodyText = jsonData.toString();
            } else {
                bodyText = json.toString();
            }
        } else {
            bodyText = "";
        }


        return bodyText;
    }


    /**
     * Every value is added as a JSON string property; a null map returns an empty string without
     * calling toJsonString.
     */
    public static String mapToJsonString(Context mContext, Map<String,String> map, boolean isEncrypt) {

        String bodyText;

        if (map != null) {
            JsonObject data = new JsonObject();
            for (String key : map.keySet()){
                data.addProperty(key, map.get(key));
            }
            bodyText = toJsonString(mContext,data,isEncrypt);
        } else {
            bodyText = "";
        }

        return bodyText;
    }


    public static String mapToEncryptedJson(Context mContext, Map<String, String> params) {
        return mapToJsonString(mContext, params, true);
    }

    /**
     * Returns the live field, not a copy, so changes made by the caller reach later requests; null
     * before any put.
     */
    public static Map<String,String> getGlobalParams(){
        return globalParams;
    }

    /**
     * Does nothing when no value has ever been stored.
     */
    public static void removeParam(String key) {

        if (globalParams != null)
            globalParams.remove(key);
    }

}
