/*
 * Tests OkHttpCookieJar over a DefaultCookieCache by saving cookies from a response to one URL and
 * loading them for the same URL. One test saves a live cookie, an expired one and one for another
 * domain, then expects a single cookie to be sent and two to remain in the cache. The other checks
 * that saving a cookie with the same name and domain again replaces the stored value.
 */
package com.smart.scan.library.http.wrap;

import static org.junit.Assert.assertEquals;

import com.smart.scan.library.http.cookie.CookieWrapper;
import com.smart.scan.library.http.cookie.DefaultCookieCache;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class OkHttpCookieJarTest {

    private static final HttpUrl URL = HttpUrl.get("http://127.0.0.1/app/user/info");
    private final DefaultCookieCache cache = new DefaultCookieCache();
    private final OkHttpCookieJar jar = new OkHttpCookieJar(cache);

    /**
     * Builds a persistent cookie with the given domain and an absolute expiry time in
     * milliseconds.
     */
    private static Cookie cookie(String name, String value, String domain, long expiresAt) {
        return new Cookie.Builder().name(name).value(value).domain(domain).expiresAt(expiresAt).build();
    }

    @Test
    public void expiredCookiesLeaveTheCacheAndOnlyMatchingOnesAreSent() {
        long now = System.currentTimeMillis();
        // The expiry now - 1 is already past when the cookie is saved.
        jar.saveFromResponse(URL, Arrays.asList(cookie("live", "1", "127.0.0.1", now + 60_000),
                cookie("old", "1", "127.0.0.1", now - 1), cookie("other", "1", "example.com", now + 60_000)));

        List<Cookie> sent = jar.loadForRequest(URL);

        assertEquals(1, sent.size());
        assertEquals("live", sent.get(0).name());
        // The cache is counted by iterating it, because it is used here as an Iterable of
        // CookieWrapper.
        int kept = 0;
        for (CookieWrapper ignored : cache) {
            kept++;
        }
        assertEquals(2, kept);
    }

    @Test
    public void aCookieSavedAgainReplacesTheStoredOne() {
        long later = System.currentTimeMillis() + 60_000;
        jar.saveFromResponse(URL, Collections.singletonList(cookie("session", "a", "127.0.0.1", later)));
        jar.saveFromResponse(URL, Collections.singletonList(cookie("session", "b", "127.0.0.1", later)));

        List<Cookie> sent = jar.loadForRequest(URL);

        assertEquals(1, sent.size());
        assertEquals("b", sent.get(0).value());
    }
}
