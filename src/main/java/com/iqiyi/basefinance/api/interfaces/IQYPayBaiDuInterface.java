package com.iqiyi.basefinance.api.interfaces;

import android.content.Context;
import android.os.Parcelable;

import com.iqiyi.basefinance.api.PayCallback;

/**
 * 起步阶段百度账户信息接口
 */

public interface IQYPayBaiDuInterface {

    //获取并设置百度账户对象
    Parcelable getBaiDudAccount();

    //初始化百度的SDK config
    void initBaiDuSapi();

    //是否百度用户登陆状态
    boolean isBaiDuLogin();

    //获取百度USS
    String getBaiDuUss();

    //获取百度ID
    String getBaiDuUid();

    //绑定百度账号
    void bindBaiDu(PayCallback callback);

    //触发本地直接登录的账号
    void toCustomLogin(String qiyiId, PayCallback callback);

    //直接调用百度登录
    void loginBaiDu(String businessLine, String cookieSuffix, String rpType, String plugins, Context context);

    /**
     * 检测百度sdk是否安装
     *
     * @param context
     * @return true 已安装 false未安装
     */
    boolean hasInstallBaiDuSdk(Context context);
}
