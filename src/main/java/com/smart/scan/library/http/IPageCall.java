/*
 * Paging contract for calls. It reports the current and pending page numbers and fetches the next
 * page, or a given page with context data, either synchronously or through a callback.
 */
package com.smart.scan.library.http;

import com.smart.scan.library.http.bean.Response;
import com.smart.scan.library.http.exception.ConvertException;

import java.io.IOException;

public interface IPageCall<T extends Response> {
	int currentPage();
	int pendingPage();
	T next() throws IOException, ConvertException;
	T seek(int page, String contextData) throws IOException, ConvertException;
	void next(Callback<T> callback);
	void nextEnqueue();
	void seek(int page, String contextData, Callback<T> callback);
}
