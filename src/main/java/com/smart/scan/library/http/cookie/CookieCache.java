package com.smart.scan.library.http.cookie;

import java.util.Collection;

/**
 * Stores cookies; its iterator supports remove.
 */
public interface CookieCache extends Iterable<CookieWrapper> {

	/**
	 * A cookie with the same name, domain and path as a stored one replaces it.
	 */
	void addAll(Collection<CookieWrapper> cookies);

	/**
	 * Removes every stored cookie.
	 */
	void clear();
}
