/*
 * Generic Call that prepares a ProxyRequest's parameters, sends the request through the
 * ProxyClient and parses the body with the request's converter. enqueue and execute both rebuild
 * fields from the request and stop early when no active network is found. They then sign:
 * subclasses add fields in onPrepareParams and common parameters are merged in. For GET requests
 * the fields are either packed as JSON under one key or signed over their sorted key=value pairs.
 * The signed fields are written back into the request, and params keeps a copy. initialize must
 * run first, because request starts null.
 */
package com.smart.scan.library.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.smart.scan.library.http.exception.ConvertException;
import com.smart.scan.library.http.wrap.InnerResponseCallback;
import com.smart.scan.library.log.AppLogger;
import com.smart.scan.library.security.SecJob;
import com.smart.scan.library.util.AppInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProxyCall<T> implements Call<T> {

    private static final String LOG_TAG = "ProxyCall";

    protected ProxyRequest request;
    protected Map<String, String> extraParams = new ArrayMap<>();
    /**
     * fields is the working set that is written back into the request; params mirrors what the
     * last signing produced and is cleared on each reset.
     */
    protected Map<String, String> fields = new ArrayMap<>();
    protected Map<String, String> params = new ArrayMap<>();
    /**
     * Taken from the provider once, when the instance is created.
     */
    protected ProxyClient proxyClient = ProxyClientProvider.getClient();
    protected Gson gson;

    @NonNull
    private InnerResponseCallback wrapCallback(@NonNull Callback<T> proxyCallback) {
        return new InnerCallbackAdapter(this, proxyCallback);
    }

    private boolean isNetworkAvailable() {
        try {
            Context context = AppInfo.getAppContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any throwable, such as a missing app context, counts as no network.
            return cm != null && cm.getActiveNetworkInfo() != null;
        } catch (Throwable e) {
            return false;
        }
    }

    private void resetParams() {
        // The request's params are reset first, so fields starts from the request's own params
        // rather than from the previous signed output.
        request.resetParams();
        fields.clear();
        fields.putAll(request.getParams());
        params.clear();
    }

    protected void addCommonParams() {
        // Encrypted requests never get the common parameters.
        if (request.isEncrypted()) {
            return;
        }
        if (fields == null) {
            fields = new ArrayMap<>();
        }
        fields.putAll(GlobalParams.buildCommonParams());
    }

    protected void onPrepareParams(Map<String, String> params) {
    }

    protected T parseResponse(ResponseBody responseBody) throws ConvertException {
        try {
            return request.getConverter().convert(responseBody, request.getResponseType());
        } catch (ConvertException e) {
            // Only JSON syntax errors are logged; every ConvertException is rethrown unchanged.
            if (e.getCause() instanceof JsonSyntaxException) {
                AppLogger.error(LOG_TAG, Log.getStackTraceString(e));
            }
            throw e;
        }
    }

    protected Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Runs the same reset and signing as a send without touching the network, and returns the
     * signed fields, which are also written back into the request.
     */
    public Map<String, String> buildParams() {
        resetParams();
        signParams();
        return fields;
    }

    /**
     * Any throwable during signing is swallowed, so the request can be left with only part of its
     * parameters prepared.
     */
    protected void signParams() {
        try {
            onPrepareParams(fields);
            if (!request.isEncrypted()) {
                if (request.getMethod() != Request.Method.GET) {
                    addCommonParams();
                    params.putAll(fields);
                } else {
                    // In ON mode the fields collapse into one data entry holding their JSON, which
                    // is optionally transformed by SecJob. Common parameters sit beside data, not
                    // inside it. For example, fields {a=1} become data={"a":"1"} plus the common
                    // entries.
                    if (request.getMode() == Request.ModeFlag.ON) {
                        String json = "";
                        // With no fields, data is sent as the empty string.
                        if (!fields.isEmpty()) {
                            params.putAll(fields);
                            json = getGson().toJson(fields);
                            if (request.isEncryptParams()) {
                                json = SecJob.transformSafe(AppInfo.getAppContext(), json, 1);
                            }
                            fields.clear();
                        }
                        fields.put("data", json);
                        addCommonParams();
                        params.putAll(fields);
                    } else if (request.getMode() == 2) {
                        addCommonParams();
                        Set<String> keySet = fields.keySet();
                        List<String> keyList = new ArrayList<>(keySet);
                        Collections.sort(keyList);
                        StringBuilder sb = new StringBuilder();
                        for (String key : keyList) {
                            sb.append(key);
                            sb.append('=');
                            sb.append(fields.get(key));
                            sb.append('+');
                        }
                        String sign = SecJob.transformSafe(AppInfo.getAppContext(), sb.toString(), 2);
                        fields.put("zsSign", sign);
                        params.putAll(fields);
                    }
                }
            }
            // The request's params are cleared and then filled with the final fields, replacing
            // what was there.
            request.getParams().clear();
            request.getParams().putAll(fields);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void enqueue(@NonNull Callback<T> callback) {
        // A null callback makes enqueue do nothing.
        if (callback != null) {
            resetParams();
            if (!isNetworkAvailable()) {
                // Without a network the failure is reported at once on the calling thread, not
                // through the main-thread path.
                callback.onFailure(this, new IOException("网络异常，请稍后重试"));
                return;
            }
            signParams();
            InnerResponseCallback proxyCallback = wrapCallback(callback);
            proxyClient.execute(request, proxyCallback);
        }
    }

    @Override
    public T execute() throws IOException, ConvertException {
        resetParams();
        if (!isNetworkAvailable()) {
            throw new IOException("网络异常，请稍后重试");
        }
        signParams();
        // An IOException from the client is thrown before the try block, so it reaches the caller
        // unwrapped.
        ResponseBody responseBody = proxyClient.execute(request);
        try {
            T response = parseResponse(responseBody);
            // A null parse result counts as a failure.
            if (response == null) {
                throw new ConvertException("请求失败，请稍后重试");
            }
            return response;
        } catch (Throwable e) {
            // Every failure here, including the null case above, is rewrapped as a
            // ConvertException.
            throw new ConvertException(e);
        }
    }

    @Override
    public Map<String, String> getParams() {
        // Holds what the last signing produced; it is empty after a reset until signing runs.
        return params;
    }

    @Override
    public String getUrl() {
        return request.buildUrl();
    }

    @Override
    public Call<T> initialize(@NonNull ProxyRequest request) {
        this.request = request;
        return this;
    }
}
