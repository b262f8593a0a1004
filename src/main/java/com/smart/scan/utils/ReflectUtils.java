/*
 * Collects the values of a class's final fields into a list by reflection, with an unchecked cast
 * to whatever element type the caller expects. A null class gives an empty list.
 */
package com.smart.scan.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ReflectUtils {

    /**
     * 反射获取类中的常量引用参数
     */
    public static <T> List<T> getConstantValues(Class<?> clz) {
        if (clz == null) {
            return new ArrayList<>();
        }
        List<T> list = new ArrayList<>();
        try {
            Field[] fields = clz.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isFinal(modifiers)) {
                        String name = field.getName();
                        if (!TextUtils.isEmpty(name)) {
                            // Field.get ignores its argument for static fields. Any exception
                            // while reading a field ends the loop, and the values gathered before
                            // it are returned.
                            Object obj = field.get(name);
                            if (obj != null) {
                                list.add((T) obj);
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return list;
    }
}
