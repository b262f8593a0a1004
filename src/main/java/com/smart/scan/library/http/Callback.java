/*
 * Receives either the parsed result or the failure of a call.
 */
package com.smart.scan.library.http;

public interface Callback<T> {

	void onResponse(Call<T> call, T response);

	void onFailure(Call<T> call, Throwable t);
}
