/*
 * Produces placeholder values and interface implementations. createApiProxy builds a dynamic proxy
 * whose every method returns createEmptyValue of its return type, and it caches one proxy per
 * interface. createEmptyValue chooses a default by type: zero, false, an empty string or an empty
 * array. Only when forceCreateBean is set does it also return a proxy for an interface or a newly
 * constructed object for a class.
 */
package org.velreren.video.module.icommunication;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.velreren.video.module.utils.LogUtils;

/**
 * 空模块API，生成空的对象类
 */
public class EmptyModuleApi {
    /**
     * Proxy cache keyed by interface, created lazily and only touched inside the synchronized
     * createApiProxy.
     */
    private static Map<Class, Object> moduleProxies;
    /**
     * Optional per-class constructors, checked before the no-arg constructor when forceCreateBean
     * is set.
     */
    private static volatile Map<Class, IObjectFactory> objectFactories;


    /**
     * 生成空的对象 如0,false,"",null
     */
    public static Object createEmptyInstance(Class<?> clazz) {
        // Passes false, so interfaces and ordinary classes come back as null.
        return createEmptyValue(clazz, false);
    }

    public static synchronized <API> API createApiProxy(Class<API> clazz) {

        // A repeat call for the same interface returns the same proxy object.
        if (moduleProxies != null && moduleProxies.containsKey(clazz)) return (API)moduleProxies.get(clazz);

        Object moduleApi = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // forceCreateBean is false here, so a method returning another interface yields
                // null rather than a nested proxy. Object's hashCode, equals and toString also
                // reach this handler and return 0, false and "".
                return EmptyModuleApi.createEmptyInstance(method.getReturnType());
            }
        });

        if (moduleProxies == null)
            moduleProxies = new HashMap<>();

        moduleProxies.put(clazz, moduleApi);
        return (API)moduleApi;
    }

    private interface IObjectFactory<TYPE> {
        TYPE construct();
    }

    /**
     * Fallbacks: void and Void give null, boolean and Boolean give false, and String gives "".
     * Other primitives and boxed numbers or Character give a zero of their own type. Arrays get length zero,
     * e.g. int[] gives new int[0].
     */
    public static Object createEmptyValue(Class<?> clazz, boolean forceCreateBean) {
        // Primitive types never get null, because a proxy that returns null for a primitive method
        // throws NullPointerException.
        if (clazz.isPrimitive()) {
            if (clazz == void.class) {
                return null;
            } else if (clazz == boolean.class) {
                return false;
            } else {
                return zeroOf(clazz);
            }

        } else if (clazz == String.class) {
            return "";

        } else if (clazz == Boolean.class) {
            return false;

        } else if (clazz == Byte.class ||
            clazz == Character.class ||
            clazz == Double.class ||
            clazz == Float.class ||
            clazz == Integer.class ||
            clazz == Long.class ||
            clazz == Short.class) {
            return zeroOf(clazz);

        } else if (clazz == Void.class) {
            return null;

        } else if (clazz.isArray()) {
            return Array.newInstance(clazz.getComponentType(), 0);

        } else if (forceCreateBean) {
            if (clazz.isInterface()) {
                return createApiProxy(clazz);
            } else {
                if (objectFactories != null && objectFactories.containsKey(clazz))
                    return objectFactories.get(clazz).construct();
                // If construction throws, the error is logged and the method falls through to
                // return null.
                try {
                    return clazz.newInstance();
                } catch (Exception e) {
                    LogUtils.e(EmptyModuleApi.class.getSimpleName(), e.getMessage());
                }
            }

        }
        return null;
    }

    private static Object zeroOf(Class<?> clazz) {
        // The box must match the exact type, because a proxy method declared long that received an
        // Integer would throw ClassCastException. Example: short.class gives a Short 0, while int
        // and Integer reach the final Integer 0.
        if (clazz == long.class || clazz == Long.class) return Long.valueOf(0L);
        if (clazz == double.class || clazz == Double.class) return Double.valueOf(0d);
        if (clazz == float.class || clazz == Float.class) return Float.valueOf(0f);
        if (clazz == char.class || clazz == Character.class) return Character.valueOf((char) 0);
        if (clazz == byte.class || clazz == Byte.class) return Byte.valueOf((byte) 0);
        if (clazz == short.class || clazz == Short.class) return Short.valueOf((short) 0);
        return Integer.valueOf(0);
    }
}
