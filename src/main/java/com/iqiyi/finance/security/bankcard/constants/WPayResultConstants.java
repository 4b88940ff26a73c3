/*
 * Defines the pay result codes: 1 for success, -1 for failure and 0 for any other outcome. The
 * class cannot be instantiated.
 */
package com.iqiyi.finance.security.bankcard.constants;

/**
 * 支付结果回调码
 */

public class WPayResultConstants {

    public static final int W_PAY_RESULT_SUCCESS = 1;
    public static final int W_PAY_RESULT_FAIL = -1;
    public static final int W_PAY_RESULT_OTHER = 0;


    private WPayResultConstants() {
    }
}
