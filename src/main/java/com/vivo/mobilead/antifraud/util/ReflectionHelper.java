/*
 * Lookups walk from the class up through its superclasses so private and inherited members are
 * found, make the member accessible, then call or read it; failures come out as reflection
 * exceptions.
 */
package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection calls; a String target names a class, whose static member is used. */
public final class ReflectionHelper {

    private ReflectionHelper() {
    }

    public static Object invoke(Object target, String method) throws Exception {
        return invokeMethod(target, method, new Class[0], new Object[0]);
    }

    public static Object invokeMethod(Object target, String method, Class<?>[] types, Object[] args) throws Exception {
        // So a String object can never be the instance a method is called on.
        Class<?> type = target instanceof String ? Class.forName((String) target) : target.getClass();
        Method m = findMethod(type, method, types);
        m.setAccessible(true);
        return m.invoke(target instanceof String ? null : target, args);
    }

    public static Field[] getFields(String className) throws Exception {
        return Class.forName(className).getDeclaredFields();
    }

    public static Object getFieldValue(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        // Null receiver: only a static field can be read.
        return f.get(null);
    }

    public static Object getField(Object target, String field) throws Exception {
        // The nearest class wins, so a field that shadows a superclass's is the one read.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(field);
    }

    private static Method findMethod(Class<?> type, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        // Reached when no class in the chain declares the method, e.g. one an interface supplies
        // by default; getMethod throws NoSuchMethodException when that fails too.
        return type.getMethod(name, types);
    }
}
