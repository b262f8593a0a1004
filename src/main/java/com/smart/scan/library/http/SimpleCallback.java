/*
 * Callback whose failure handler does nothing, so subclasses need to implement only onResponse.
 */
package com.smart.scan.library.http;

public abstract class SimpleCallback<T> implements Callback<T> {

	public abstract void onResponse(Call<T> call, T response);

	public void onFailure(Call<T> call, Throwable t) {
	}
}
