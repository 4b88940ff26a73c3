/*
 * Navigation hooks the host supplies for login and pay registration, reached through
 * PayFinanceInfoUtils.
 */
package com.iqiyi.basefinance.api.interfaces;

import android.content.Context;

import com.iqiyi.basefinance.api.PayCallback;

/**
 * 起步阶段需要外部组件提供的跳转事件
 */

public interface IQYPayFinanceInterface {
    // 登录界面
    void toLoginPage(Context context, PayCallback callback);

    void toPayRegister(Context context, String uid);

}
