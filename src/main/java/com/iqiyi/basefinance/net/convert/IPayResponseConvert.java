/*
 * Contract for turning response bytes and a charset into a typed object, and for judging whether
 * that object counts as success.
 */
package com.iqiyi.basefinance.net.convert;

import com.velreren.net.adapter.IResponseParser;

/**
 * Description: 统一转换接口，用来将返回的byte数组转换成特定对象
 */
public interface IPayResponseConvert<T> extends IResponseParser<T> {

    T convert(byte[] body,String charset) throws Exception;

    boolean isSuccessData(T convertObject);
}
