/*
 * Holds string constants shared by the passport code. These are the keys under which H5 auth token
 * data is saved, server response codes that results are compared against (isVipValid requires
 * CODE_A00000), and preference keys for the quick phone login. The last two are the list of fields
 * requested for user info and a base address for switch information.
 */
package com.iqiyi.psdk.base.constants;

public class PBConst {
    public static final String IQIYI_SDK_VERSION = "10.3.5";

    /**
     * Together these four keys describe one saved token: the access token, its lifetime, the
     * refresh token and when it was saved.
     */
    public static final String AUTH_H5_ACCESS_TOKEN = "passport_access_token";
    public static final String AUTH_H5_EXPIRES_IN = "passport_expires_in";
    public static final String AUTH_H5_REFRESH_TOKEN = "passport_refresh_token";
    public static final String AUTH_H5_SAVE_TIME = "passport_save_time";

    public static final String CODE_A00000 = "A00000";//成功
    public static final String CODE_G00000 = "G00000";//重新发送短信验证码
    public static final String CODE_A00001 = "A00001";//需要输入验证码
    public static final String CODE_A00005 = "A00005";//手机未注册。
    public static final String CODE_P00159 = "P00159";//密码错误。
    public static final String CODE_P00180 = "P00180";//短信发送次数超限
    public static final String CODE_P00181 = "P00181";//异地登录短信发送次数超限，但短信可以发送
    public static final String CODE_P00182 = "P00182";//当前IP超过短信验证次数最大限制
    public static final String CODE_P00183 = "P00183";//用户当前手机短信验证次数最大限制
    public static final String CODE_P00225 = "P00225";//账号被锁定
    public static final String CODE_A00301 = "A00301";//二次认证失败
    public static final String CODE_P00223 = "P00223";//token无效，需要刷新token
    public static final String CODE_P00600 = "P00600";//异地登录
    public static final String CODE_P01100 = "P01100";//需要二次认证
    public static final String CODE_P00405 = "P00405";//phonelist返回某些手机号码不可用
    /**
     * Unlike the six-character codes above, these two are short values named for renewal cases.
     */
    public static final String RENEW_LOGOUT_OR_DFP_IS_NULL = "P998";
    public static final String RENEW_MORE_THAN_ONCE = "P999";


    // 极速登录快捷获取手机
    public static final String KEY_FINGER_USER_ID = "KEY_FINGER_USER_ID";
    public static final String KEY_FINGER_ALREADY_REGISTER = "KEY_FINGER_ALREADY_REGISTER";
    public static final String KEY_FINGER_PHONE_NUM = "KEY_FINGER_PHONE_NUM";


    /**
     * A comma-separated list with no spaces; splitting it on commas gives five field names.
     */
    public static final String PSDK_REQUEST_FIELDS = "userinfo,qiyi_vip,qiyi_tennis_vip,fun_vip,sport_vip";

    public static final String PASSPORT_SWITCH_URL_INFO = "http://static-s.example/sdks/";
}
