package com.smart.scan.library.http;

import android.text.TextUtils;

import com.galdetix.env.EnvSwitcher;

public class UrlUtils {
	public static final String PROJECT_NAME = "scan";

	private static final String HTTP_PREFIX = "http://";
	private static final String HTTPS_PREFIX = "https://";

	/**
	 * The backend, scheme included: the system property scan.server, by default the backend
	 * stand-in on this machine. It is used as given, whatever https flag the caller passes.
	 */
	private static String getServer() {
		return System.getProperty("scan.server", "http://127.0.0.1:8080");
	}

	public static String getEnv() {
		return EnvSwitcher.getProjectEnv(PROJECT_NAME);
	}

	public static String buildBaseUrl(boolean isHttps) {
		String env = getEnv();
		String domain;
		if (EnvSwitcher.isOnline(env)) {
			return getServer();
		} else {
			domain = PROJECT_NAME + "." + env + "";
		}
		return (isHttps ? HTTPS_PREFIX : HTTP_PREFIX) + domain;
	}

	public static boolean isHttpUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		if (url.startsWith("http") || url.startsWith("https")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Return base url with env.
	 */
	public static String getBaseUrl() {
		return buildBaseUrlForced(false);
	}

	public static String buildBaseUrlForced(boolean isHttps) {
		String env = getEnv();
		String domain;
		if (EnvSwitcher.isOnline(env)) {
			return getServer();
		} else {
			domain = PROJECT_NAME + "." + env + "";
		}
		return (isHttps ? HTTPS_PREFIX : HTTP_PREFIX) + domain;
	}
}
