package com.iqiyi.basefinance.parser;

/**
 * The finance servers' reply envelope: a result code ("SUC00000" on success), a message and the
 * payload, parsed by FinanceParserUtil.fromJson.
 */
public class FinanceBaseResponse<T> {
    public String code;
    public String msg;
    public T data;
}
