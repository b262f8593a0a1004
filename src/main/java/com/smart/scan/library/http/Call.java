package com.smart.scan.library.http;

import androidx.annotation.NonNull;

import com.smart.scan.library.http.exception.ConvertException;

import java.io.IOException;
import java.util.Map;

public interface Call<T> {

	String getUrl();

	Map<String, String> getParams();

	/**
	 * Execute a request synchronously.
	 */
	T execute() throws IOException, ConvertException;

	/**
	 * Enqueue the request and return the result in the callback.
	 */
	void enqueue(@NonNull Callback<T> callback);

	/**
	 * Initialize the request for your building.
	 */
	Call<T> initialize(ProxyRequest request);
}
