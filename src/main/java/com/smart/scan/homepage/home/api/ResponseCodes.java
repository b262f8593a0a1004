/*
 * HTTP status values and two checks on them. isAllowed rejects only a null response, 401 or 403,
 * so a 500 passes. isSuccessCode accepts only 200.
 */
package com.smart.scan.homepage.home.api;

import com.smart.scan.library.http.bean.Response;

public class ResponseCodes {
    public static final int HTTP_OK = 200;
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_FORBIDDEN = 403;

    public static boolean isAllowed(Response<?> response) {
        return response != null && response.getCode() != HTTP_UNAUTHORIZED && response.getCode() != HTTP_FORBIDDEN;
    }

    public static boolean isSuccessCode(int code) {
        return code == HTTP_OK;
    }
}
