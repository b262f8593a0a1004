package com.smart.scan.library.http.exception;

/**
 * Thrown when a response body cannot be turned into the expected object.
 */
public class ConvertException extends Exception {

	/**
	 * The raw response text, when it was read before the conversion failed.
	 */
	private String response;

	public ConvertException(String message) {
		super(message);
	}

	public ConvertException(Throwable cause) {
		super(cause);
	}

	/**
	 * Attaches the raw text after construction, because neither constructor takes it.
	 */
	public void setResponse(String response) {
		this.response = response;
	}
}
