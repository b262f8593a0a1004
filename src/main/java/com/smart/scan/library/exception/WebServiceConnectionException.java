/*
 * Checked exception for web service connection failures; its four constructors pass the message
 * and cause straight to Exception.
 */
package com.smart.scan.library.exception;

public class WebServiceConnectionException extends Exception {

	public WebServiceConnectionException()
	{
		super();
	}

	public WebServiceConnectionException(String detailMessage) 
	{
		super(detailMessage);
	}

	public WebServiceConnectionException(String detailMessage, Throwable throwable) 
	{
		super(detailMessage, throwable);
	}

	public WebServiceConnectionException(Throwable throwable) 
	{
		super(throwable);
	}

}
