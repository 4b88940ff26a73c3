package com.iqiyi.finance.external.api.interfaces;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;

/**
 * 金融与外部的基本Interface,外部提供的DFP、渠道编码等信息
 */
public interface IQYFBaseInterface {
    /**
     * 是否调试模式
     *
     * @return
     */
    boolean isDebug();

    /**
     * 是否是google渠道包
     *
     * @return
     */
    boolean isGoogleChannel();

    /**
     * 获取RSA公开钥
     *
     * @return
     */
    String getRSAKey();

    /**
     * 获取AgentType
     *
     * @return
     */
    String getAgentType();

    /**
     * 获取PTID
     *
     * @return
     */
    String getPtid();

    /**
     * 获取微信APPId
     *
     * @return
     */
    String getWeiXinAppId();

    /**
     * 登录用户
     *
     * @param activity
     * @param needLogin 需要登录
     */
    void loginUser(Activity activity, boolean needLogin);


    /**
     * 获取QQAppId
     *
     * @return
     */
    String getQQAppId();



    /**
     * 获取Clientcode
     *
     * @return
     */
    String getClientCode();

    /**
     * 获取AppId
     *
     * @return
     */
    String getAppId();

    /**
     * 获取用户授权Cookies
     * @return
     */
    String getUserAuthCookie();

    /**
     * 绑定手机号
     */
    void bindPhone(Activity activity);

    /**
     * 更换手机号
     * @param activity
     */
    void changePhone(Activity activity);

    /**
     * 获取dfp
     * @return
     */
    String getDfp();

    /**
     * 跳到注册页
     * @param context
     * @param phone
     * @param from
     */
    void toRegisterPage(Context context, String phone, String from);

    /**
     * 跳转到WEBVIEW
     * @param context context
     * @param webviewBean webview数据Bean
     */
    void toWebview(Context context, QYPayWebviewBean webviewBean);

    /**
     * 获取UId
     * @return UID
     */
    String getUID();

    /**
     * 获取用户名
     * @return 用户名
     */
    String getUserName();

    /**
     * 获取用户头像
     * @return 用户头像
     */
    String getUserIcon();

    /**
     * 判断是否已登录
     * @return true:已登录、false:未登录
     */
    boolean getUserIsLogin();

    /**
     * 获取手机号
     * @return 手机号
     */
    String getUserPhone();

    /**
     * 获取奇艺号
     * @return 奇艺号
     */
    String getQiyiId();

    /**
     * 获取客户端版本
     * @return
     */
    String getClientVersion();

    /**
     * 获取app_type
     * @return
     */
    int getAppType();
}
