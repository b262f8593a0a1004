/*
 * Receives the result of an asynchronous request: a failure or a body.
 */
package com.smart.scan.library.http.wrap;

import com.smart.scan.library.http.ResponseBody;

public interface InnerResponseCallback {
	void onFailure(Throwable throwable);

	void onResponse(ResponseBody responseBody);
}
