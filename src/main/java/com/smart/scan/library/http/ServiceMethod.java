/*
 * Turns one annotated interface method into a reusable request template. ServiceMethodBuilder
 * reads the method annotations for the HTTP method, URL, body kind and the two flags, checks that
 * the return type is a Call and resolves its response type, and then picks a setter per parameter.
 * Any missing piece throws while it builds. toRequest copies the fixed settings onto a new builder
 * and lets the setter at each position write the matching argument.
 */
package com.smart.scan.library.http;

import android.text.TextUtils;

import com.google.gson.internal.$Gson$Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * One service interface method: its annotations are read once, and every call binds its arguments
 * onto a fresh ProxyRequest.Builder through the ParamSetters.
 */
final class ServiceMethod {

    /**
     * These fields are fixed per method and hold no per-call state. Each toRequest starts its own
     * builder, so repeated calls don't affect each other.
     */
    private final int method;
    private final String url;
    private final int bodyKind;
    private final boolean encryptParams;
    private final boolean plainResponse;
    private final Type responseType;
    private final Class<?> callClass;
    private final ParamSetter<?>[] paramSetters;

    private ServiceMethod(ServiceMethodBuilder builder) {
        method = builder.httpMethod;
        url = builder.url;
        bodyKind = builder.bodyKind;
        encryptParams = builder.encryptParams;
        plainResponse = builder.plainResponse;
        responseType = builder.responseType;
        callClass = builder.callClass;
        paramSetters = builder.paramSetters;
    }

    /**
     * args is null for a method without parameters.
     */
    @SuppressWarnings("unchecked")
    ProxyRequest toRequest(Object... args) {
        ProxyRequest.Builder builder = new ProxyRequest.Builder()
                .setMethod(method)
                .setUrl(url)
                .setBodyKind(bodyKind)
                .setEncryptParams(encryptParams)
                .setPlainResponse(plainResponse)
                .setResponseType(responseType)
                .setCallClass(callClass);
        if (args != null) {
            // This expects args to have one entry per declared parameter, matching paramSetters by
            // position. The cast is unchecked, so each setter receives its argument as Object.
            for (int i = 0; i < args.length; i++) {
                ((ParamSetter<Object>) paramSetters[i]).apply(builder, args[i]);
            }
        }
        return builder.build();
    }

    static final class ServiceMethodBuilder {
        private final Method serviceMethod;
        /**
         * A value of -1 means no HTTP method annotation has been read; build() throws while it
         * stays negative.
         */
        private int httpMethod = -1;
        private String url;
        /**
         * Form body unless @POSTJSON or @Multipart says otherwise.
         */
        private int bodyKind = 0;
        private boolean encryptParams = true;
        private boolean plainResponse = false;
        private Type responseType;
        private Class<?> callClass;
        private ParamSetter<?>[] paramSetters;

        ServiceMethodBuilder(Method method) {
            this.serviceMethod = method;
        }

        ServiceMethod build() {
            // Each annotation can overwrite fields set by an earlier one, so with both @POST and a
            // non-empty @POSTJSON the URL comes from whichever is read last.
            for (Annotation annotation : serviceMethod.getAnnotations()) {
                parseMethodAnnotation(annotation);
            }
            if (httpMethod < 0) {
                throw methodError("an HTTP method annotation (@GET or @POST) is required");
            }
            callClass = serviceMethod.getReturnType();
            // The check accepts Call itself or any subtype of it.
            if (!Call.class.isAssignableFrom(callClass)) {
                throw methodError("the return type must be a Call");
            }
            // T of Call<T>; for a Call subclass such as PageCall<X> this resolves to its response
            // type, e.g. PageListResponse<X>.
            responseType = $Gson$Types.resolve(serviceMethod.getGenericReturnType(), callClass,
                    Call.class.getTypeParameters()[0]);

            Annotation[][] parameterAnnotations = serviceMethod.getParameterAnnotations();
            paramSetters = new ParamSetter<?>[parameterAnnotations.length];
            // Each declared parameter gets one setter, in order; a parameter without a recognized
            // annotation stops the build.
            for (int i = 0; i < parameterAnnotations.length; i++) {
                paramSetters[i] = parseParameter(i, parameterAnnotations[i]);
            }
            return new ServiceMethod(this);
        }

        private void parseMethodAnnotation(Annotation annotation) {
            if (annotation instanceof GET) {
                httpMethod = Request.Method.GET;
                url = ((GET) annotation).value();
            } else if (annotation instanceof POST) {
                httpMethod = Request.Method.POST;
                url = ((POST) annotation).value();
            } else if (annotation instanceof POSTJSON) {
                httpMethod = Request.Method.POST;
                bodyKind = 2;
                // An empty @POSTJSON value keeps any URL set by another annotation, or leaves it
                // null, while bodyKind 2 is still set.
                if (!TextUtils.isEmpty(((POSTJSON) annotation).value())) {
                    url = ((POSTJSON) annotation).value();
                }
            } else if (annotation instanceof Multipart) {
                // @Multipart sets no URL, so the URL must come from another annotation on the
                // method or it stays null.
                httpMethod = Request.Method.POST;
                bodyKind = 1;
            } else if (annotation instanceof RequestParamsNoEncrypt) {
                encryptParams = false;
            } else if (annotation instanceof ResponseNotDecrypt) {
                plainResponse = true;
            }
        }

        private ParamSetter<?> parseParameter(int index, Annotation[] annotations) {
            // Only the first recognized annotation counts; any request annotations after it on the
            // same parameter are ignored.
            for (Annotation annotation : annotations) {
                if (annotation instanceof Param) {
                    return new ParamSetter.NamedValueSetter<>(((Param) annotation).value());
                } else if (annotation instanceof ParamMap) {
                    return new ParamSetter.FormSetter();
                } else if (annotation instanceof HEADER) {
                    return new ParamSetter.HeaderSetter();
                } else if (annotation instanceof JsonBody) {
                    return new ParamSetter.JsonBodySetter();
                } else if (annotation instanceof MediaType) {
                    return new ParamSetter.MediaTypeSetter();
                } else if (annotation instanceof Encrypt) {
                    // the body kind: the upload passes 3, a multipart body
                    return new ParamSetter.BodyKindSetter();
                } else if (annotation instanceof HTTPS) {
                    return new ParamSetter.HttpsSetter();
                } else if (annotation instanceof URL) {
                    return new ParamSetter.UrlSetter();
                } else if (annotation instanceof Convert) {
                    return new ParamSetter.ConverterSetter();
                }
            }
            // The index is zero-based, so the message counts from 1: index 2 reports "parameter
            // 3".
            throw methodError("parameter " + (index + 1) + " has no request annotation");
        }

        /**
         * This returns the exception instead of throwing it, so callers write throw
         * methodError(...). It appends the declaring type's simple name and the method name, as in
         * " (Service.method)".
         */
        private IllegalArgumentException methodError(String message) {
            return new IllegalArgumentException(message + " (" + serviceMethod.getDeclaringClass()
                    .getSimpleName() + "." + serviceMethod.getName() + ")");
        }
    }
}
