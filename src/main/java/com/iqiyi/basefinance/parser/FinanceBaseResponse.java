package com.iqiyi.basefinance.parser;

/**
 * The finance servers' reply envelope: a result code ("SUC00000" on success), a message and the
 * payload, parsed by FinanceParserUtil.fromJson.
 */
public class FinanceBaseResponse<T> {
    public String code;
    public String msg;
    public T data;
    /**
     * The open-account reply's flags for the SMS dialog: "1" folds it, "1" wipes its input.
     */
    public String is_window_fold;
    public String is_wipe_input;
}
