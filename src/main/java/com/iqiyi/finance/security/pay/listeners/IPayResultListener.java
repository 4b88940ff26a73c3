package com.iqiyi.finance.security.pay.listeners;

public interface IPayResultListener {
    /**
     * 支付结果回调
     *
     * @param resultCode  支付返回码
     * @param resultMsg   支付返回消息
     */
    void onResult(int resultCode, String resultMsg);
}
