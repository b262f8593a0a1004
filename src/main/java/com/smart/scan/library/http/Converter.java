package com.smart.scan.library.http;

import com.smart.scan.library.http.exception.ConvertException;

import java.lang.reflect.Type;

/**
 * <pre>
 *     description    The interface converts to an object from {@code ResponseBody}
 * </pre>
 */
public interface Converter {

	/**
	 * Convert the body to Java object.
	 */
	<T> T convert(ResponseBody body, Type type) throws ConvertException;
}
