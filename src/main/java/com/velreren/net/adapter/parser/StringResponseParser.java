/*
 * Declares the string-based parse as abstract, while the byte-array parse always returns null
 * without reading its input.
 */
package com.velreren.net.adapter.parser;

import com.velreren.net.adapter.IResponseParser;

/**
 * 简单响应结果解析器
 *
 */

public abstract class StringResponseParser<T> implements IResponseParser<T> {
    public abstract T parse(String string, String charset) throws Exception;

    @Override
    public T parse(byte[] bytes, String charset) throws Exception {
        return null;
    }
}
