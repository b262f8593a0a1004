/*
 * Reads a field by name through reflection, searching the target's class and then each superclass.
 * readField leaves the search to findField and reports a missing field as
 * IllegalArgumentException.
 */
package com.smart.scan.library.util.reflect;

import java.lang.reflect.Field;

/**
 * 反射读取字段
 */
public class ReflectFieldHelper {

    /**
     * 读取对象的字段，字段可在父类中声明
     *
     * @param forceAccess 是否读取非 public 字段
     */
    public static Object readField(Object target, String fieldName, boolean forceAccess) throws IllegalAccessException {
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }
        Field field = findField(target.getClass(), fieldName, forceAccess);
        if (field == null) {
            throw new IllegalArgumentException("no field " + fieldName + " in " + target.getClass());
        }
        return field.get(target);
    }

    private static Field findField(Class<?> cls, String fieldName, boolean forceAccess) {
        // Walks up to Object; the first class declaring the name ends the search, unless that
        // field is non-public and forceAccess is false, in which case superclasses are still
        // searched.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                if (!java.lang.reflect.Modifier.isPublic(field.getModifiers())) {
                    if (!forceAccess) {
                        continue;
                    }
                    // Turns off access checks so field.get can read private or protected values.
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException ignore) {
            }
        }
        return null;
    }
}
