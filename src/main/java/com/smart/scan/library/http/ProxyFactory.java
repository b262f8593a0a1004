/*
 * Turns a service interface into a dynamic proxy; each call is parsed once into a ServiceMethod,
 * cached per Method, then turned into a ProxyRequest and a Call using that call's arguments. It
 * also holds a static debug flag and helpers that compare a response code with 200.
 */
package com.smart.scan.library.http;

import com.smart.scan.library.http.bean.Response;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProxyFactory {
  private static boolean debug;

  /**
   * Read and written only inside the synchronized block in loadServiceMethod.
   */
  private final Map<Method, ServiceMethod> serviceMethodCache = new LinkedHashMap<>();

  public ProxyFactory(Builder builder) {
  }

  public <T> T create(final Class<T> service) {
    return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service },
        new InvocationHandler() {
      @Override public Object invoke(Object proxy, Method method, Object... args) throws Throwable {
        // Methods declared on Object are handled by the handler itself
        if (method.getDeclaringClass() == Object.class) {
          // Here this is the handler object, so methods such as toString or equals run on it and
          // never reach service-method parsing.
          return method.invoke(this, args);
        }
        // Each invocation builds a new request and call; only the parsed ServiceMethod is reused
        // across calls.
        return findServiceMethod(ProxyFactory.this, method).toRequest(args).createCall();
      }
    });
  }

  static ServiceMethod findServiceMethod(ProxyFactory fac, Method method) {
        return fac.loadServiceMethod(method);
  }

  public static final class Builder {
    public ProxyFactory build() {
      return new ProxyFactory(this);
    }
  }

  public static boolean isDebug() {
        return debug;
    }

  private ServiceMethod loadServiceMethod(Method method) {
    // Locking makes the lookup and insert one step, so two threads calling the same method for the
    // first time build it only once.
    synchronized (serviceMethodCache) {
      ServiceMethod result = serviceMethodCache.get(method);
      if (result == null) {
        result = new ServiceMethod.ServiceMethodBuilder(method).build();
        serviceMethodCache.put(method, result);
      }
      return result;
    }
  }

    private static final int SUCCESS_CODE = 200;
    public static final int NOT_ACCEPTABLE = 406;
    public static final int PROXY_AUTH_REQUIRED = 407;
    public static final int REQUEST_TIMEOUT = 408;

    /**
     * A null response counts as failure and only exactly 200 succeeds, so 201 or 204 returns
     * false.
     */
    public static boolean isSuccess(Response response) {
        return response != null && SUCCESS_CODE == response.getCode();
    }

    @Deprecated
    public static boolean isSuccessCode(int code) {
        return SUCCESS_CODE == code;
    }

    public static void setDebug(boolean debug) {
        ProxyFactory.debug = debug;
    }
}
