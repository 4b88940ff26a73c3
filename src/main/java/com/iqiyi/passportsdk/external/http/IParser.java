package com.iqiyi.passportsdk.external.http;

import org.json.JSONObject;

/**
 * Turns a response body into the request's result type.
 */
public interface IParser<T> {
    T parse(JSONObject object);
}
