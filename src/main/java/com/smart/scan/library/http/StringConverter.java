package com.smart.scan.library.http;

import com.smart.scan.library.http.exception.ConvertException;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Returns the body as text; chosen by default when the response type is String.
 */
public class StringConverter implements Converter {

	/**
	 * The type argument is ignored and the whole body is read as text. A read failure is rethrown
	 * as ConvertException, with the IOException as its cause.
	 */
	@Override
	public String convert(ResponseBody body, Type type) throws ConvertException {
		try {
			return body.string();
		} catch (IOException e) {
			throw new ConvertException(e);
		}
	}
}
