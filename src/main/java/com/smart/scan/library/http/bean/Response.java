package com.smart.scan.library.http.bean;

/**
 * The envelope of every server answer: {code, message, data}.
 */
public class Response<T> {

	/**
	 * There are no setters; an answer without a code leaves it at 0.
	 */
	private int code;
	private String message;
	private T data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
