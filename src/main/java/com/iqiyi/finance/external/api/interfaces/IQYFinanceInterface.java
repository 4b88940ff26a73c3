/*
 * Declares two page jumps: registration for a given phone number, and login that reports back
 * through a PayCallback.
 */
package com.iqiyi.finance.external.api.interfaces;

import android.content.Context;

import com.iqiyi.basefinance.api.PayCallback;

public interface IQYFinanceInterface {

    /**
     * 跳转到注册页
     */
    void toPayRegister(Context context, String phone);

    /**
     * 回调当前登录页面
     * @param context
     */
    void toLoginPage(Context context, PayCallback payCallback);
}
