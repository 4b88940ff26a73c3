package com.iqiyi.finance.external.api.interfaces;

import android.content.Context;
import android.os.Parcelable;

import com.iqiyi.basefinance.api.PayCallback;

/**
 * 百度相关的接口接口方法，内部方法支持
 *
 */
public interface IQYFBaiDuInterface {
    /**
     * 百度初始化方法
     */
    void initBaiDuSapi();

    /**
     * 是否已经百度登陆
     *
     * @return true已经登陆、false未登录
     */
    boolean isBaiDuLogin();

    /**
     * 获取百度AccountInfo
     *
     * @return Parcelable
     */
    Parcelable getBaiDudAccount();

    /**
     * 获取百度用户Uss
     *
     * @return String：用户的Uss
     */
    String getBaiDuUss();

    /**
     * 获取百度用户Uid
     *
     * @return String：用户的Uid
     */
    String getBaiDuUid();

    /**
     * 百度用户绑定
     *
     * @param payCallback :绑定的回调函数
     */
    void bindBaiDu(PayCallback payCallback);

    /**
     * 百度登陆
     *
     * @param forceLogin 强制登陆
     * @param payCallback 百度登录后的回调
     */
    void toCustomLogin(String forceLogin, PayCallback payCallback);

    /**
     * 百度登陆
     *
     * @param name        用户名
     * @param password    密码
     * @param signType    签名类型
     * @param sign        验签
     * @param context      context
     */
    void loginBaiDu(String name, String password, String signType, String sign, Context context);

    /**
     * 是否安装百度客户端
     *
     * @param context context
     * @return boolean
     */
    boolean hasInstallBaiDuSdk(Context context);

}
