package com.iqiyi.pay.biz;

import android.content.Context;

/**
 * 钱包注册机制接口
 *
 */

public interface IFinanceBizRegisterInterceptor {

    /**
     * 根据传递的getBizSubId 处理相应的逻辑
     *
     * @param context 要到的activity
     * @param url     注册信息
     */
    void initRegisteredData(Context context, String url);

}
