package com.iqiyi.hcim.http;

/**
 * Turns the data of an IM API response into its result; HttpResult.fill hands it the data.
 */
public interface ResponseParser<T> {
    T parse(String res);
}
