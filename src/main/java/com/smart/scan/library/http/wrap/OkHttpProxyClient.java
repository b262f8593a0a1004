/*
 * Implements ProxyClient on top of one configured OkHttpClient. buildRequest turns each
 * ProxyRequest into an OkHttp Request: it picks the method, builds a form, JSON or multipart body
 * through buildRequestBody, and adds validated headers. The request then runs either blocking in
 * execute or queued with a callback adapter. In both cases the OkHttp body and headers are wrapped
 * in OkHttpResponseBody for the caller, and all calls from one instance share its cookie jar,
 * timeouts and logging.
 */
package com.smart.scan.library.http.wrap;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smart.scan.library.http.GsonConverter;
import com.smart.scan.library.http.ProxyClient;
import com.smart.scan.library.http.ProxyRequest;
import com.smart.scan.library.http.ResponseBody;
import com.smart.scan.library.util.UserAgentProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpProxyClient implements ProxyClient {

    private OkHttpClient client;

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * 120000 ms is two minutes, applied alike to connect, read, write and the whole call.
     */
    private static final long TIMEOUT_MILLIS = 120000L;

    public OkHttpProxyClient(boolean loggable) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs full request and response bodies; NONE turns logging off while the interceptor
        // stays installed.
        loggingInterceptor.setLevel(loggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(loggingInterceptor);

        // Each client instance creates its own cookie jar, so cookies set by a response are sent
        // on later matching requests from this instance.
        builder.cookieJar(new OkHttpCookieJar());
        builder.readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .callTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        client = builder.build();
    }

    private Request buildRequest(@NonNull ProxyRequest request) {
        Request.Builder okRequestBuilder = new Request.Builder();

        // any method other than GET is sent as POST; GET carries the params in the query string
        if (request.getMethod() != com.smart.scan.library.http.Request.Method.GET) {
            RequestBody requestBody = buildRequestBody(request);
            okRequestBuilder.post(requestBody).url(request.buildUrl());
        } else {
            // GET builds no body, so params travel only in the query string.
            okRequestBuilder.get().url(buildUrlWithParams(request));
        }

        // removeHeader before addHeader leaves exactly one value per name, so a caller header
        // replaces any earlier one; entries failing isValidHeader are dropped silently instead of
        // reaching OkHttp's own header checks.
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                if (entry != null && isValidHeader(entry.getKey(), entry.getValue())) {
                    okRequestBuilder.removeHeader(entry.getKey()).addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        // The "Not" header is set after the caller's headers, so it overrides any value supplied
        // in the request: it is removed when debug is enabled and otherwise set to 1.
        if (GsonConverter.isDebugEnabled()) {
            okRequestBuilder.removeHeader("Not");
        } else {
            okRequestBuilder.removeHeader("Not").addHeader("Not", "1");
        }

        // User-Agent is also applied last; when the provider returns an empty string, any
        // caller-supplied User-Agent or OkHttp's default is kept.
        String ua = UserAgentProvider.getUserAgent();
        if (!TextUtils.isEmpty(ua)) {
            okRequestBuilder.removeHeader("User-Agent").addHeader("User-Agent", ua);
        }

        return okRequestBuilder.build();
    }

    /**
     * getBodyKind picks the body kind: 0 gives a form body, 2 gives a JSON body, and any other
     * value gives multipart.
     */
    private RequestBody buildRequestBody(ProxyRequest requestBody) {
        if (requestBody.getBodyKind() == 0) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            if (requestBody.getParams() != null) {
                for (Map.Entry<String, String> entry : requestBody.getParams().entrySet()) {
                    // Entries with null values are skipped here, as in the multipart branch
                    // below.
                    if (entry != null && entry.getValue() != null) {
                        bodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            return bodyBuilder.build();
        } else if (2 == requestBody.getBodyKind()) {
            // In the JSON branch the raw body text is read from getJsonBody, and null becomes an empty
            // JSON body.
            String content = requestBody.getJsonBody();
            if (content == null) {
                content = "";
            }
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, content);
            return body;
        } else {
            // MultipartBody.FORM gives multipart/form-data, where each param becomes a text part.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (requestBody.getParams() != null) {
                for (Map.Entry<String, String> entry : requestBody.getParams().entrySet()) {
                    if (entry != null && entry.getValue() != null) {
                        builder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (requestBody.getFiles() != null) {
                MediaType mediaType = null;
                // getFileMediaType is parsed as the media type for every file part; if it is empty or
                // unparsable, application/zip is used.
                if (!TextUtils.isEmpty(requestBody.getFileMediaType())) {
                    mediaType = MediaType.parse(requestBody.getFileMediaType());
                }
                if (mediaType == null) {
                    mediaType = MediaType.parse("application/zip");
                }
                // Each file in a list becomes its own part under the same field name, with the
                // file's name as filename; for example {"log": [a.zip, b.zip]} yields two parts,
                // both named log.
                for (Map.Entry<String, List<File>> entry : requestBody.getFiles().entrySet()) {
                    if (entry != null && entry.getValue() != null) {
                        List<File> files = entry.getValue();
                        for (File file : files) {
                            builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
                        }
                    }
                }
            }

            return builder.build();
        }
    }

    // Rejects empty names or values and any containing control or non-ASCII characters
    private boolean isValidHeader(String name, String value) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return false;
        }
        int length = name.length();
        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);
            // These bounds match the value loop below: 0x1f is 31 and 0x7f is 127, so only
            // printable ASCII from space to tilde passes.
            if (c <= '\u001f' || c >= '\u007f') {
                return false;
            }
        }
        length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            if (c <= 31 || c >= 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * The returned adapter runs on OkHttp's dispatcher thread, not on the caller's thread; any
     * HTTP response, including error statuses, goes to onResponse, and only transport failures
     * reach onFailure.
     */
    @NonNull
    private Callback toOkHttpCallback(@NonNull InnerResponseCallback responseCallback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (responseCallback != null) {
                    responseCallback.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (responseCallback != null) {
                    // The body is handed over unclosed, so the receiving callback owns closing it.
                    responseCallback.onResponse(new OkHttpResponseBody(response.body(), response.headers()));
                }
            }
        };
    }

    protected String buildUrlWithParams(ProxyRequest request) {
        int pos = request.buildUrl().lastIndexOf("?");
        StringBuilder builder = new StringBuilder(request.buildUrl());
        if (pos < 0) {
            builder.append('?');
        } else {
            builder.append('&');
        }
        int i = 0;
        int len = request.getParams().size();
        for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
            String value = builder.toString();
            // A key already present in the URL as ?key= or &key= is skipped, so the URL's own
            // value wins over the param.
            if (value.contains("?" + entry.getKey() + "=") || value.contains("&" + entry.getKey() + "=")) {
                continue;
            }
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(Uri.encode(entry.getValue()));
            i++;
            // i counts only appended params, so separators go between them, with none after the
            // last when nothing was skipped.
            if (i != len) {
                builder.append('&');
            }
        }
        return builder.toString();
    }

    /**
     * Blocks the calling thread and does not check the status code, so error responses are
     * returned as bodies; the caller must close the result to release the connection.
     */
    @Override
    public ResponseBody execute(@NonNull ProxyRequest request) throws IOException {
        Request okRequest = buildRequest(request);
        Response response = client.newCall(okRequest).execute();
        return new OkHttpResponseBody(response.body(), response.headers());
    }

    @Override
    public void execute(@NonNull ProxyRequest request, @NonNull InnerResponseCallback responseCallback) {
        Request okRequest = buildRequest(request);
        // enqueue returns at once, and the result arrives later through the adapter on another
        // thread.
        Call call = client.newCall(okRequest);
        Callback callback = toOkHttpCallback(responseCallback);
        call.enqueue(callback);
    }
}
