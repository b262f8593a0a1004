/*
 * Converts cookies both ways between OkHttp's Cookie and the library's CookieWrapper, so the cache
 * never holds OkHttp types. Each direction copies the same seven attributes (name, value, domain,
 * path, expiry, httpOnly and secure), and the list methods apply the single-item conversion to
 * every element.
 */
package com.smart.scan.library.http.wrap;

import com.smart.scan.library.http.cookie.CookieMapper;
import com.smart.scan.library.http.cookie.CookieWrapper;
import com.smart.scan.library.http.cookie.CookieWrappers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class OkHttpCookieMapper implements CookieMapper<Cookie> {

    @Override
    public Cookie transform(CookieWrapper wrapper) {
        Cookie.Builder builder = new Cookie.Builder();

        // A null wrapper skips all setters, leaving the builder empty when build is called.
        if (wrapper != null) {
            builder.name(wrapper.name())
                    .value(wrapper.value())
                    .domain(wrapper.domain())
                    .path(wrapper.path())
                    .expiresAt(wrapper.expiresAt());
            // httpOnly and secure are flag setters with no argument, so they are called only when
            // the source flag is true.
            if (wrapper.httpOnly()) {
                builder.httpOnly();
            }

            if (wrapper.secure()) {
                builder.secure();
            }
        }

        return builder.build();
    }

    @Override
    public CookieWrapper transform2Wrapper(Cookie cookie) {
        CookieWrappers.CookieWrapperBuilder cookieWrapperBuilder = new CookieWrappers.CookieWrapperBuilder();

        if (cookie != null) {
            cookieWrapperBuilder.name(cookie.name())
                    .value(cookie.value())
                    .domain(cookie.domain())
                    .path(cookie.path())
                    .expiresAt(cookie.expiresAt());

            if (cookie.httpOnly()) {
                cookieWrapperBuilder.httpOnly();
            }

            if (cookie.secure()) {
                cookieWrapperBuilder.secure();
            }
        }

        return cookieWrapperBuilder.build();
    }

    /**
     * A null input list yields an empty list rather than null; null elements are still passed to
     * transform2Wrapper.
     */
    @Override
    public List<CookieWrapper> transform2WrapperList(List<Cookie> cookies) {
        List<CookieWrapper> wrappers = new ArrayList<>();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                wrappers.add(transform2Wrapper(cookie));
            }
        }
        return wrappers;
    }

    /**
     * Mirrors transform2WrapperList, with the same handling of a null list.
     */
    @Override
    public List<Cookie> transformList(List<CookieWrapper> wrapperList) {
        List<Cookie> cookies = new ArrayList<>();
        if (wrapperList != null) {
            for (CookieWrapper w : wrapperList) {
                cookies.add(transform(w));
            }
        }
        return cookies;
    }
}
