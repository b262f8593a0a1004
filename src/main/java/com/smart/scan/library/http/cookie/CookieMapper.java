package com.smart.scan.library.http.cookie;

import java.util.List;

/**
 * Converts between CookieWrapper and the HTTP client's cookie type T.
 */
public interface CookieMapper<T> {

	/**
	 * Converts one cookie each way; the list methods convert whole lists.
	 */
	T transform(CookieWrapper wrapper);

	CookieWrapper transform2Wrapper(T cookie);

	List<CookieWrapper> transform2WrapperList(List<T> cookies);

	List<T> transformList(List<CookieWrapper> wrapperList);
}
