package com.iqiyi.passportsdk;

import android.content.Context;

import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.iface.IPassportApi;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.PwdLoginCallback;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;

import passport.core.PassportApi2;
import app.util.CommonUtils2;

/**
 * Static entry points over PassportApi2. The protected constructor lets Passport extend this
 * class.
 */
public class PL extends PassportApi2 {

    protected PL() {
    }

    /**
     * 检测手机所支持的指纹类型
     */
    public static void checkSupportFingerType() {
        FingerSDKLoginHelper.checkSupportFingerType();
    }

    /**
     * IPassportApi is registered only during main-process init, so other processes must not rely
     * on this lookup.
     */
    public static IPassportApi getPassportApi() {
        return getHttpApi(IPassportApi.class);
    }

    /**
     *
     * @param ctx appcontext
     * @param passportConfig 参数说明请参考{@link PassportConfig}
     * @param passportCallback 参数说明请参考{@link PassportCallback}
     * @param currentProcess 初始化Passport sdk的进程名，当为 null 或 empty 时，取当前进程名；与包名相同时视为主进程
     */
    public static void init(Context ctx, PassportConfig passportConfig, PassportCallback passportCallback, String currentProcess) {
        // A null or empty process name falls back to the name of the process this code runs in.
        if (CommonUtils2.isEmpty(currentProcess)) {
            currentProcess = CommonUtils2.getCurrentProcessName(ctx);
        }
        String mainProcess = ctx.getPackageName();
        // Main process only on an exact match with the package name. A process named with a
        // ":suffix" after the package counts as secondary.
        boolean isMainProcess = mainProcess.equals(currentProcess);

        init(ctx, passportConfig, passportCallback, isMainProcess);
    }

    public static void init(Context ctx, PassportConfig passportConfig, PassportCallback passportCallback, boolean isMainProcess) {
        PassportApi2.init(ctx, passportConfig, passportCallback, isMainProcess);
        // One-time setup, namely the HTTP API registration and the state change, happens only in
        // the main process.
        if (isMainProcess) {
            addHttpApi(IPassportApi.class);
            // State 2 marks that this level's init is done. Passport.init raises it to 3 after its
            // extra setup.
            sInitState = 2;
        }
    }

    /**
     *
     * @param ctx appcontext
     */
    @Deprecated
    public static void initForPlayerSDK(Context ctx) {
        // Only stores the context. It registers no HTTP API and leaves sInitState unchanged.
        setContext(ctx);
    }


    /**
     * 用户名+密码登录方式
     *
     * @param username       邮箱/手机/用户名
     * @param pwd            密码
     * @param passportModule 登录状态监听
     * @deprecated 改用{@link #loginByPasswordAndVcode}
     */
    @Deprecated
    public static void loginByPassword(String username, String pwd, String vcode, PwdLoginCallback passportModule) {
        // Passes an empty token. The deprecated chain ends in
        // LoginManager.loginByPasswordAndVcodeOrSlideToken.
        loginByPasswordAndVcode(username, pwd, vcode, "", passportModule);
    }


    /**
     * 用户名+密码+验证码登录方式
     *
     * @param username       邮箱/手机/用户名
     * @param pwd            密码
     * @param vcode          验证码
     * @param passportModule 登录状态监听
     * @deprecated 改用{@link LoginManager#loginByPasswordAndVcodeOrSlideToken}
     */
    @Deprecated
    public static void loginByPasswordAndVcode(String username, String pwd, String vcode, String token, PwdLoginCallback passportModule) {
        loginByPasswordAndSlideToken(username, pwd, vcode, token, null, passportModule);
    }

    /**
     * 用户名+密码+验证码登录方式
     *
     * @param username       邮箱/手机/用户名
     * @param pwd            密码
     * @param vcode          验证码
     * @param slideToken     滑块验证码
     * @param passportModule 登录状态监听
     * @deprecated 改用{@link LoginManager#loginByPasswordAndVcodeOrSlideToken}
     */
    @Deprecated
    public static void loginByPasswordAndSlideToken(String username, String pwd, String token, String slideToken, String vcode, PwdLoginCallback passportModule) {
        LoginManager.getInstance().loginByPasswordAndVcodeOrSlideToken(username, pwd, token, slideToken, vcode, passportModule);
    }


    /**
     * 短信登录/注册
     *
     * @param smsLoginType        指定短信登录/注册操作
     * @param phoneNumber         手机号
     * @param pcode               地区码
     * @param smsValidationNumber 短信验证码
     * @deprecated 改用{@link LoginManager#loginOrRegisterBySms}
     */
    @Deprecated
    public static void loginOrRegisterBySms(int smsLoginType, String phoneNumber, String pcode, String smsValidationNumber, LoginOrRegisterCallback registerModule) {
        LoginManager.getInstance().loginOrRegisterBySms(smsLoginType, phoneNumber, pcode, smsValidationNumber, registerModule);
    }
}
