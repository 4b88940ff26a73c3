/*
 * Replaces React Native's JNI-backed map and array classes with Robolectric shadows that keep
 * their values in Java collections. Each writable shadow extends its readable one, so whatever is
 * put or pushed goes into the same map or list that the import methods hand to the readable side.
 * typesOf gives each stored value its ReadableType. Every shadow also empties its class's static
 * initializer.
 */
package com.velreren.qyreact;

import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's part of React Native's native maps and arrays (WritableNativeMap and
 * WritableNativeArray keep their values in React Native's JNI library, which the JVM can't load)
 * over Java collections: what a module puts is what the readable side imports, numbers as doubles
 * as the library keeps them. robolectric.properties registers them for the start and every test.
 */
public class ShadowNativeMaps {

    /**
     * Gives null, Boolean, Double and String their own types and any ReadableMap the Map type;
     * everything else is reported as Array. A boxed Integer stored directly would therefore read
     * as Array, which is why the int puts and pushes store doubles.
     */
    static Object[] typesOf(Collection<Object> values) {
        List<ReadableType> types = new ArrayList<>();
        for (Object value : values) {
            types.add(value == null ? ReadableType.Null : value instanceof Boolean ? ReadableType.Boolean
                    : value instanceof Double ? ReadableType.Number : value instanceof String ? ReadableType.String
                    : value instanceof ReadableMap ? ReadableType.Map : ReadableType.Array);
        }
        return types.toArray();
    }

    /** Each class's static init loads the JNI library, which isn't there. */
    @Implements(value = NativeMap.class, isInAndroidSdk = false)
    public static class ShadowNativeMap {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(value = ReadableNativeMap.class, isInAndroidSdk = false)
    public static class ShadowReadableNativeMap {
        /**
         * A LinkedHashMap keeps put order, so importKeys, importValues and importTypes line up
         * index by index. A repeated key keeps its first position and takes the newer value.
         */
        final Map<String, Object> values = new LinkedHashMap<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected String[] importKeys() {
            return values.keySet().toArray(new String[0]);
        }

        @Implementation
        protected Object[] importValues() {
            return values.values().toArray();
        }

        /**
         * Recomputed from values on each call, in the same order importValues returns.
         */
        @Implementation
        protected Object[] importTypes() {
            return typesOf(values.values());
        }
    }

    /**
     * Extends the readable shadow, so puts write into the map its import methods read.
     */
    @Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
    public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Implementation
        protected void putDouble(String key, double value) {
            values.put(key, value);
        }

        @Implementation
        protected void putInt(String key, int value) {
            // Stored as a double so it reads as Number; 20 is kept as 20.0, and getInt turns it
            // back into 20.
            values.put(key, (double) value);
        }

        @Implementation
        protected void putString(String key, String value) {
            values.put(key, value);
        }

        @Implementation
        protected void putNull(String key) {
            // Stored as a null entry, so the key is still present and reads as ReadableType.Null.
            values.put(key, null);
        }

        @Implementation
        protected void putNativeMap(String key, WritableNativeMap value) {
            // Stores the map object itself, so puts made into it later still show through.
            values.put(key, value);
        }

        @Implementation
        protected void putNativeArray(String key, WritableNativeArray value) {
            values.put(key, value);
        }
    }

    @Implements(value = NativeArray.class, isInAndroidSdk = false)
    public static class ShadowNativeArray {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(value = ReadableNativeArray.class, isInAndroidSdk = false)
    public static class ShadowReadableNativeArray {
        /**
         * Push order is the order importArray returns.
         */
        final List<Object> values = new ArrayList<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected Object[] importArray() {
            return values.toArray();
        }

        @Implementation
        protected Object[] importTypeArray() {
            return typesOf(values);
        }
    }

    @Implements(value = WritableNativeArray.class, isInAndroidSdk = false)
    public static class ShadowWritableNativeArray extends ShadowReadableNativeArray {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void pushNull() {
            values.add(null);
        }

        @Implementation
        protected void pushBoolean(boolean value) {
            values.add(value);
        }

        @Implementation
        protected void pushDouble(double value) {
            values.add(value);
        }

        @Implementation
        protected void pushInt(int value) {
            // As with putInt, stored as a double so the element reads as Number.
            values.add((double) value);
        }

        @Implementation
        protected void pushString(String value) {
            values.add(value);
        }

        @Implementation
        protected void pushNativeArray(WritableNativeArray value) {
            // The nested array object itself is stored, and typesOf reports it as Array.
            values.add(value);
        }

        @Implementation
        protected void pushNativeMap(WritableNativeMap value) {
            values.add(value);
        }
    }
}
