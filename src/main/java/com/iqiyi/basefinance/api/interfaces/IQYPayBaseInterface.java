/*
 * Contract the host app implements to supply user, device, channel and app identifiers, and to run
 * login, phone binding, registration and web navigation for the finance module. PayBaseInfoUtils
 * wraps each method and returns defaults when no implementation was configured.
 */
package com.iqiyi.basefinance.api.interfaces;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;

/**
 * 类描述：基本的需要app端传入的信息参数，必须实现的接口
 */
public interface IQYPayBaseInterface {

    //判断当前运行环境是否为debug模式
    boolean isDebug();

    /**
     * Starts the host's login flow from the given activity; resetLogin is passed through
     * unchanged.
     */
    void loginUser(Activity activity, boolean resetLogin);

    //获得UID
    String getUID();

    //获取用户Icon
    String getUserIcon();

    //获取用户名称
    String getUserName();

    //获得RSA公钥
    String getRSAKey();

    //获得当前渠道
    String getAgentType();

    //获取查询支付宝和微信的ptid
    String getPtid();

    //用户是否已登录了账户(当前app的账户)
    boolean getUserIsLogin();

    //http相关
    //获得termial_id
    String getAppId();

    //获取pay方式必要的appid
    String getWeiXinAppId();

    String getQQAppId();

    String getQiyiId();

    //获得DFP ID
    String getDfp();

    //获得user_auth_cookie
    String getUserAuthCookie();

    //获取终端类型
    String getClientCode();

    //获得ClientVersion
    String getClientVersion();

    //获取用户手机号
    String getUserPhone();

    //获取取用户应用类型
    int getAppType();

    boolean isGoogleChannel();

    //跳转到注册页面，理财组件中要求手机号码为国际化手机号码
    void toRegisterPage(Context context, String registerUrl, String areaCode);

    /**
     * Used by PayBaseInfoUtils.toWebview only when no non-native interceptor is set and the URL
     * has neither the iqiyi: nor the rn: prefix.
     */
    void toWebview(Context context, QYPayWebviewBean bean);

    void changePhone(Activity activity);

    void bindPhone(Activity activity);


}
