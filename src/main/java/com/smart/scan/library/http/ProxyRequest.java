/*
 * Describes one HTTP call: the Builder gathers url, method, params, files, headers, body kind and
 * flags, build picks a default converter, and the constructor copies the values, snapshots params
 * and merges global values with per-request headers. createCall then creates either the configured
 * call class or a ProxyCall and initializes it with this request. buildUrl prefixes relative paths
 * with a base url and appends query parameters.
 */
package com.smart.scan.library.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.scan.library.log.AppLogger;
import com.smart.scan.library.util.UrlParamUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProxyRequest {

    private final int bodyKind;
    /**
     * Same map object as the builder's, not a copy, so addParam calls on that builder after build
     * still show up here.
     */
    private final Map<String, String> params ;
    private final Map<String, List<File>> files;
    private final boolean encrypted ;
    private final int mode ;
    private final String jsonBody;
    /**
     * Global values are put first and per-request headers second, so on a shared key the request
     * wins: global "a"="1" plus header "a"="2" gives "a"="2".
     */
    private final Map<String,String> headers;
    private final int method;
    private final Converter converter;
    private final Type responseType;
    private final Class<?> callClass;
    private final String fileMediaType;
    private final String url;
    private final boolean https;
    private final Map<String, String> allParams;
    private final boolean encryptParams;
    private final boolean plainResponse;

    public ProxyRequest(Builder builder) {

        this.mode = builder.mode;
        this.url = builder.url;
        this.method = builder.method;
        this.responseType = builder.responseType;
        this.callClass = builder.callClass;
        this.converter = builder.converter;
        this.params = builder.params;
        this.files = builder.files;
        this.fileMediaType = builder.fileMediaType;
        this.bodyKind = builder.bodyKind;
        this.encrypted = builder.encrypted;

        // Snapshot of the original params, restored by resetParams()
        allParams = new HashMap<>();
        // params is never null here, because the builder starts with an empty map and offers no
        // setter that replaces it.
        allParams.putAll(params);

        headers = new HashMap<>();
        Map<String, String> globalParams = GlobalParams.getGlobalParams();
        if (globalParams != null ) {
            headers.putAll(globalParams);
        }
        if (builder.headers != null) {
            headers.putAll(builder.headers);
        }

        AppLogger.d("ProxyRequest", "ProxyRequest: header: " + headers);

        this.jsonBody = builder.jsonBody;
        this.https = builder.https;
        encryptParams = builder.encryptParams;
        plainResponse = builder.plainResponse;
    }

    public String getFileMediaType() {
        return fileMediaType;
    }

    /**
     * callClass must be non-null; a concrete class is created through its no-arg constructor,
     * while an interface or a failed instantiation falls back to ProxyCall.
     */
    public Call<?> createCall() {
        if (!callClass.isInterface())
            try {
                return ((Call) callClass.newInstance()).initialize(this);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        return new ProxyCall().initialize(this);
    }

    public static class OnOffValues {
        public static final int ON = 1;
        public static final int OFF = 0;
    }

    public static class CacheModeValues {
        public static final int MODE_NONE = 0;
        public static final int MODE_MEMORY = 1;
        public static final int MODE_DISK = 2;
    }

    public int getBodyKind() {
        return bodyKind;
    }

    public Converter getConverter() {
        return converter;
    }

    public int getMode() {
        return mode;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isEncryptParams() {
        return encryptParams;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Drops keys added to params after construction and restores changed or removed ones from the
     * snapshot; since the map is shared with the builder, the builder's map changes as well.
     */
    public void resetParams(){
        params.clear();
        params.putAll(allParams);
    }

    public Type getResponseType() {
        return responseType;
    }

    public Class<?> getCallClass() {
        return callClass;
    }

    public Map<String, List<File>> getFiles() {
        return files;
    }

    public String buildUrl() {
        // Uses a freshly built set of common params, so each call gets its own timestamp.
        return buildUrl(GlobalParams.buildCommonParams());
    }

    /**
     * Empty urls, absolute http urls and encrypted requests are returned as they are and params
     * are ignored; otherwise a relative path such as "/api/x" becomes the base url plus "/api/x"
     * with params appended.
     */
    public String buildUrl(Map<String, String> params) {

        if (TextUtils.isEmpty(url) || encrypted || UrlUtils.isHttpUrl(url))
            return url;

        // The https flag picks the base url only here, for relative paths.
        String baseUrl = UrlUtils.buildBaseUrlForced(https);
        // This local shadows the field, so the field keeps the relative path for later calls.
        String url = baseUrl + this.url;

        // A null or empty map leaves the url without any query part.
        if (params !=null && params.size() >0){
            //调用Url工具类拼接请求参数
            url = UrlParamUtil.appendParams(url,params);
        }
        return url;
    }

    static class Builder {

        /**
         * One Gson instance is shared by every builder's default GsonConverter.
         */
        private static Gson gson =  new Gson();

        /**
         * Starts at 0, the same value as CacheModeValues.MODE_NONE.
         */
        private int mode = 0;
        /**
         * Defaults to 1, a multipart body, unless a setter changes it.
         */
        private int bodyKind = 1;
        private String url = null;
        /**
         * Has no default, so it stays 0 unless setMethod is called.
         */
        protected int method ;
        private Type responseType;
        private Converter converter;
        private boolean encrypted = false;
        private Map<String, String> params = new HashMap<>();
        private Class<?> callClass;

        private Map<String,List<File>> files = new HashMap<>();

        /**
         * Stays null unless setHeaders is called; the request constructor accepts null and then
         * uses the global values alone.
         */
        private Map<String,String> headers;

        private String fileMediaType = null;

        private String jsonBody;

        private boolean https = false;

        /**
         * Defaults to true, while encrypted defaults to false; the two flags are set
         * independently.
         */
        private boolean encryptParams = true;

        private boolean plainResponse = true;

        /**
         * Call after setResponseType and setPlainResponse, because the default converter reads
         * both here; a converter set explicitly is always kept.
         */
        public ProxyRequest build(){

            // Default converter follows responseType: ResponseBody passes through, String goes to
            // StringConverter, anything else to Gson with the plain-response flag.
            if (converter == null)
                if (ResponseBody.class.equals(responseType))
                    converter = new IdentityConverter();
                else if(String.class.equals(responseType))
                    converter = new StringConverter();
                else converter = new GsonConverter(gson,isPlainResponse());

            return new ProxyRequest(this);
        }

        public Builder setConverter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setBodyKind(int bodyKind) {
            this.bodyKind = bodyKind;
            return this;
        }

        /**
         * An empty key or null value is ignored. A File goes in as a one-element list; a value
         * that is a List goes in as a file list; anything else is stored
         * as its string value.
         */
        public Builder addParam(String key, Object value) {
            if (TextUtils.isEmpty(key) || value == null)
                return this;
            if (value instanceof File) {
                List<File> files = new ArrayList<>();
                files.add(((File) value));
                // A second File under the same key replaces the earlier list instead of adding to
                // it.
                this.files.put(key, files);
            } else if (new TypeToken<List<File>>() {
                            }.getRawType().isAssignableFrom(value.getClass()))
                this.files.put(key, (List<File>)value);
            else
                params.put(key, String.valueOf(value));
            return this;
        }

        public boolean isPlainResponse() {
            return plainResponse;
        }

        public Builder setCallClass(final Class<?> callClass) {
            this.callClass = callClass;
            return this;
        }

        public Builder setFileMediaType(String fileMediaType) {
            this.fileMediaType = fileMediaType;
            return this;
        }

        /**
         * Kept by reference; it is merged with the global values only when build creates the
         * request.
         */
        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setJsonBody(String jsonBody) {
            this.jsonBody = jsonBody;
            return this;
        }

        public Builder setHttps(boolean https) {
            this.https = https;

            return this;
        }

        public Builder setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public Builder setResponseType(Type type) {
            this.responseType = type;
            return this;
        }

        public Builder setEncryptParams(boolean encryptParams) {
            this.encryptParams = encryptParams;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Each entry goes through addParam, so null values and empty keys are skipped one by one.
         */
        public Builder addParams(Map<String, String> value) {
            if (value != null) {
                for (Map.Entry<String, String> param : value.entrySet()) {
                    addParam(param.getKey(), param.getValue());
                }
            }
            return this;
        }

        public Builder setPlainResponse(boolean plainResponse) {
            this.plainResponse = plainResponse;
            return this;
        }

        /**
         * These static accessors let same-package code read the builder's fields without instance
         * getters.
         */
        static boolean getEncryptParams(Builder builder) {
            return builder.encryptParams;
        }

        static int getBodyKind(Builder builder) {
            return builder.bodyKind;
        }

        static int getMode(Builder builder) {
            return builder.mode;
        }

        static Converter getConverter(Builder builder) {
            return builder.converter;
        }

        static boolean isEncrypted(Builder builder) {
            return builder.encrypted;
        }

        static String getFileMediaType(Builder builder) {
            return builder.fileMediaType;
        }

        static Map getHeaders(Builder builder) {
            return builder.headers;
        }

        static Map getParams(Builder builder) {
            return builder.params;
        }

        static String getJsonBody(Builder builder) {
            return builder.jsonBody;
        }

        static boolean getPlainResponse(Builder builder) {
            return builder.plainResponse;
        }

        static Class getCallClass(Builder builder) {
            return builder.callClass;
        }

        static Type getResponseType(Builder builder) {
            return builder.responseType;
        }

        static String getUrl(Builder builder) {
            return builder.url;
        }

        static Map getFiles(Builder builder) {
            return builder.files;
        }

        static boolean getHttps(Builder builder) {
            return builder.https;
        }
    }

}
