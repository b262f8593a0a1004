/*
 * Passes the body through unchanged, used for ResponseBody-typed responses.
 */
package com.smart.scan.library.http;

import java.lang.reflect.Type;

public class IdentityConverter implements Converter {
  @Override
  public ResponseBody convert(ResponseBody body, Type type) {
    return body;
  }
}
