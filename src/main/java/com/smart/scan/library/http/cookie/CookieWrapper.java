package com.smart.scan.library.http.cookie;

/**
 * A cookie independent of the HTTP client; CookieMapper converts it from and to the client's own
 * cookie type.
 */
public interface CookieWrapper {

	String name();

	String value();

	String domain();

	String path();

	/**
	 * Expiry time in epoch milliseconds.
	 */
	long expiresAt();

	/**
	 * Whether the cookie is hidden from scripts; secure limits it to HTTPS.
	 */
	boolean httpOnly();

	boolean secure();
}
