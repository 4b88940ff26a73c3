/*
 * Turns a ReadableMap from the JS bridge into an org.json JSONObject. convertMapToJson and
 * convertArrayToJson call each other for nested maps and arrays, so nesting of any depth is
 * copied. Each value is chosen by its bridge type, and a JS null becomes JSONObject.NULL so that
 * the key stays in the object.
 */
package com.velreren.qyreact.utils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the JS side hands a module, as JSON (a JS number is a double; org.json writes a whole one
 * without its ".0").
 */
public class ReactJsonUtil {

    /**
     * Keys come from the map's own iterator, so the JSON holds exactly the keys present. A
     * JSONException from put, such as for a NaN or infinite number, stops the whole conversion and
     * reaches the caller.
     */
    public static JSONObject convertMapToJson(ReadableMap readableMap) throws JSONException {
        JSONObject object = new JSONObject();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                // JSONObject.NULL is used rather than Java null, because put with a null value
                // removes the key instead of keeping it.
                case Null:
                    object.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    object.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    object.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    object.put(key, readableMap.getString(key));
                    break;
                case Map:
                    object.put(key, convertMapToJson(readableMap.getMap(key)));
                    break;
                case Array:
                    object.put(key, convertArrayToJson(readableMap.getArray(key)));
                    break;
            }
        }
        return object;
    }

    private static JSONArray convertArrayToJson(ReadableArray readableArray) throws JSONException {
        JSONArray array = new JSONArray();
        // Indexes run from 0 to size - 1, so element order is kept, and an empty array yields an
        // empty JSONArray.
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null:
                    array.put(JSONObject.NULL);
                    break;
                case Boolean:
                    array.put(readableArray.getBoolean(i));
                    break;
                case Number:
                    array.put(readableArray.getDouble(i));
                    break;
                case String:
                    array.put(readableArray.getString(i));
                    break;
                case Map:
                    array.put(convertMapToJson(readableArray.getMap(i)));
                    break;
                case Array:
                    array.put(convertArrayToJson(readableArray.getArray(i)));
                    break;
            }
        }
        return array;
    }
}
