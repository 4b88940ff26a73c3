package com.iqiyi.basefinance.api.interfaces;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;

import java.io.UnsupportedEncodingException;

/**
 * 非native的拦截器（web页面、rn页面）
 * 接口由宿主app实现
 */
public interface FPlusNonNativeInterceptorInterface {
    /**
     * 跳转rn页面
     * @param context 又上下文
     * @param router 到达rn页面的路由（对标scheme）
     */
    void toRnPage(Context context,String router);

    /**
     * 跳转rn页面并携带参数
     * @param context
     * @param router
     * @param params
     * @throws UnsupportedEncodingException
     */
    void toRnPageWithParams(Context context, String router, Bundle params)
            throws UnsupportedEncodingException;

    /**
     * 跳转web页面
     * @param context
     * @param bean
     */
    void toWebview(Context context, QYPayWebviewBean bean);
}
