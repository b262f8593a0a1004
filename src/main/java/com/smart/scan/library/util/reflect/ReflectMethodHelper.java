/*
 * Looks up a no-argument method declared on the class itself, not an inherited one, makes it
 * accessible and invokes it with a null receiver, as a static call needs.
 */
package com.smart.scan.library.util.reflect;

import java.lang.reflect.Method;

/**
 * 反射调用方法
 */
public class ReflectMethodHelper {

    /**
     * 调用无参静态方法，非 public 的方法也可调用
     */
    public static Object invokeStaticMethod(Class<?> cls, String methodName) throws ReflectiveOperationException {
        Method method = cls.getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(null);
    }
}
