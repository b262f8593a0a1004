/*
 * Fluent builder contract for an HTTP request: the setters return the Request for chaining, the
 * getters expose what was set, and build produces a Call.
 */
package com.smart.scan.library.http;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

public interface Request {

    /**
     * Values for getMethod; ProxyCall treats any value other than GET by adding the common
     * parameters straight to the fields.
     */
    class Method {
        public static final int GET = 0;
        public static final int POST = 1;
    }

    /**
     * Mode values; ProxyCall checks the mode against ON and also against 2.
     */
    class ModeFlag {
        public static final int OFF = 0;
        public static final int ON = 1;
    }

    Request url(String url);

    Request param(String name, String value);

    Request paramMap(Map<String, String> params);

    Request file(String name, File file);

    int getAlgorithm();

    Request converter(Converter converter);

    Request encrypt(int encryptFlag);

    Request method(int method);

    Request contentType(int contentType);

    Request returnClass(Class<?> clsRet);

    Request returnType(Type type);

    int getMethod();

    int getContentType();

    String getUrl();

    Map<String, String> getParams();

    Map<String, File> getUploadFiles();

    Converter getConverter();

    Call<?> build();

    Class<?> getReturnClazz();

    Type getReturnType();

}
