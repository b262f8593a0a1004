/*
 * Keeps cookies in memory keyed by name, domain and path, so a newer cookie with the same three
 * values replaces the older one.
 */
package com.smart.scan.library.http.cookie;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory cookie cache, kept for the life of the process.
 */
public class DefaultCookieCache implements CookieCache {

	private final Map<String, CookieWrapper> cookies = new LinkedHashMap<>();

	@Override
	public void addAll(Collection<CookieWrapper> newCookies) {
		for (CookieWrapper cookie : newCookies) {
			// Replacing an existing key keeps its first insertion position in the LinkedHashMap.
			// Iteration order therefore follows when each key first appeared.
			cookies.put(cookie.name() + '|' + cookie.domain() + '|' + cookie.path(), cookie);
		}
	}

	@Override
	public void clear() {
		cookies.clear();
	}

	@Override
	public Iterator<CookieWrapper> iterator() {
		return cookies.values().iterator();
	}
}
