/*
 * Stores cookies from OkHttp responses in a CookieCache and supplies the matching ones to later
 * requests, converting between OkHttp Cookie and CookieWrapper through the mapper. Every public
 * method is synchronized on the jar, so saves, loads and clears on one instance do not interleave.
 */
package com.smart.scan.library.http.wrap;

import com.smart.scan.library.http.cookie.CookieCache;
import com.smart.scan.library.http.cookie.CookieWrapper;
import com.smart.scan.library.http.cookie.DefaultCookieCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class OkHttpCookieJar implements CookieJar {

    private OkHttpCookieMapper cookieMapper;

    private CookieCache cookieCache;

    public OkHttpCookieJar(CookieCache cookieCache) {
        this.cookieCache = cookieCache;
        cookieMapper = new OkHttpCookieMapper();
    }

    public OkHttpCookieJar() {
        this(new DefaultCookieCache());
    }

    /**
     * The url is ignored, so all cookies are stored; which request gets them is decided later in
     * loadForRequest.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieCache.addAll(cookieMapper.transform2WrapperList(cookies));
    }

    /**
     * Walks the whole cache on each request, so the cost grows with the number of stored cookies.
     */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Iterator<CookieWrapper> iterator = cookieCache.iterator();
        while (iterator.hasNext()) {
            CookieWrapper next = iterator.next();
            Cookie cookie = cookieMapper.transform(next);
            // expired cookies are dropped from the cache
            if (isExpired(cookie)) {
                iterator.remove();
                continue;
            }
            if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /**
     * expiresAt is in epoch milliseconds; the strict comparison keeps a cookie whose expiry equals
     * the current time.
     */
    private boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    public synchronized void clearCookies() {
        cookieCache.clear();
    }
}
