/*
 * Reads the system http.agent property once, caches it, and returns an empty string when the
 * property is unset.
 */
package com.smart.scan.library.util;

/**
 * 网络请求的 User-Agent
 */
public class UserAgentProvider {

    private static String userAgent;

    /**
     * 系统的 http.agent，没有时为空串
     */
    public static String getUserAgent() {
        if (userAgent == null) {
            String agent = System.getProperty("http.agent");
            userAgent = agent == null ? "" : agent;
        }
        return userAgent;
    }
}
