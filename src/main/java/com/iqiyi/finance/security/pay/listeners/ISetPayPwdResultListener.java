/*
 * Callback contract that reports a payment-password setup result as a flag and message.
 */
package com.iqiyi.finance.security.pay.listeners;

public interface ISetPayPwdResultListener {
    /**
     * 回调支付密码设置结果
     */
    void onResult(boolean resultCode, String resultMsg);
}
