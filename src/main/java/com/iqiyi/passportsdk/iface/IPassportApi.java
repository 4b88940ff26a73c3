package com.iqiyi.passportsdk.iface;

import android.support.annotation.Keep;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.http.annotation.BaseParam;
import com.iqiyi.passportsdk.http.annotation.Method;
import com.iqiyi.passportsdk.http.annotation.Param;
import com.iqiyi.passportsdk.http.annotation.Url;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;

import org.json.JSONObject;

/**
 * All passport API requests are declared in this interface.
 */
@Keep
public interface IPassportApi{
    /**
     * 获取用户信息
     *
     * @param fields  参数选择字段
     * @param authcookie  用户权限
     * @param serviceId  服务id
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/user/info.action?")
    HttpRequest<JSONObject> verifyStrangeLogin(@Param("fields") String fields,
                                               @Param("authcookie") String authcookie,
                                               @Param("serviceId") String serviceId,
                                               @Param("imei") String imei,
                                               @Param("mac") String mac);


    /**
     * 刷新环境检测的accessToken
     *
     * @param accessToken  token
     * @param authcookie  用户权限
     * @param operator  运营商
     * @param requestType  请求方式
     * @param deviceId  设备id
     * @param envinfo 环境信息
     * @param ts  时间戳
     * @param api_verison 版本号
     */
    @BaseParam(2)
    @Method(1)
    @Url("https://verify.vendor.example/apis/eye/accesstoken/refresh.action")
    HttpRequest<JSONObject> envCheckRefreshToken(@Param("accessToken") String accessToken,
                                                 @Param("authcookie") String authcookie,
                                                 @Param("operator") String operator,
                                                 @Param("qc005") String qc005,
                                                 @Param("requestType") int requestType,
                                                 @Param("agentType") String agentType,
                                                 @Param("deviceId") String deviceId,
                                                 @Param("envinfo") String envinfo,
                                                 @Param("ts") String ts,
                                                 @Param("api_verison") String api_verison);


    /**
     * 查询服务端的指纹校验类型
     *
     * @param timestamp  时间戳
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/uaf/policy.action")
    HttpRequest<JSONObject> queryServerFingerVerifyType(@Param("timestamp") String timestamp);


    /**
     * 发送验证邮件
     *
     * @param authcookie 权限
     * @param email 邮箱
     * @param type  类型
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/secure/send_verify_email.action")
    HttpRequest<JSONObject> sendVerifyEmail(@Param("type") int type,
                                            @Param("authcookie") String authcookie,
                                            @Param("email") String email);

    /**
     * 查询青少年申诉状态
     *
     * @param authcookie 权限
     * @param timestamp   时间戳
     */
    @Method(1)
    @Url("https://passport.vendor.example/appeal/teenager/check.action")
    HttpRequest<JSONObject> queryAppealStatus(@Param("authcookie") String authcookie,
                                              @Param("timestamp") long timestamp);

    /**
     * @param process_id 流程id
     * @param phone  手机号
     * @param area_code  区号
     * @param id_card_photo_url  图片地址
     * @param timestamp   时间戳
     */
    @Method(1)
    @Url("https://passport.vendor.example/appeal/teenager/audit_identity.action")
    HttpRequest<JSONObject> checkRealName(@Param("authcookie") String authcookie,
                                          @Param("process_id") String process_id,
                                          @Param("phone") String phone,
                                          @Param("area_code") String area_code,
                                          @Param("id_card_photo_url") String id_card_photo_url,
                                          @Param("timestamp") long timestamp);

    /**
     * @param process_id 流程id
     * @param real_name  姓名
     * @param id_card  身份证号
     * @param timestamp   时间戳
     */
    @Method(1)
    @Url("https://passport.vendor.example/appeal/teenager/verify_identity.action")
    HttpRequest<JSONObject> verifyRealName(@Param("authcookie") String authcookie,
                                           @Param("process_id") String process_id,
                                           @Param("real_name") String real_name,
                                           @Param("id_card") String id_card,
                                           @Param("timestamp") long timestamp);

    /**
     * @param process_id 流程id
     * @param id_no_suffix  身份证号尾号
     * @param timestamp   时间戳
     */
    @Method(1)
    @Url("https://passport.vendor.example/appeal/teenager/verify_idno.action")
    HttpRequest<JSONObject> verifyIdentityTailNum(@Param("authcookie") String authcookie,
                                                  @Param("process_id") String process_id,
                                                  @Param("id_no_suffix") String id_no_suffix,
                                                  @Param("timestamp") long timestamp);


    /**
     * 通过验证码修改密码
     *
     * @param captchaToken 验证码交互token
     * @param newpass 新密码
     */
    @Method(1)
    @Url("https://passport.vendor.example/pages/secure/password/new_save_pwd_by_captcha.action")
    HttpRequest<JSONObject> modifyPasswordByCaptcha(@Param("authcookie") String authcookie,
                                                    @Param("captchaToken") String captchaToken,
                                                    @Param("passportToken") String passportToken,
                                                    @Param("newpass") String newpass);

    /**
     * 通过验证码更换手机号
     *
     * @param captchaToken 验证码交互token
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/phone/replace_phone_by_captcha.action")
    HttpRequest<JSONObject> replacePhoneByCaptcha(@Param("authcookie") String authcookie,
                                                  @Param("area_code") String area_code,
                                                  @Param("cellphoneNumber") String cellphoneNumber,
                                                  @Param("captchaToken") String captchaToken,
                                                  @Param("passportToken") String passportToken);


    /**
     * 验证中心初始化
     *
     * @param t 请求时间戳
     * @param deviceId 设备唯一id
     * @param clientVersion 版本标记
     */
    @Method(1)
    @Url("https://captcha.vendor.example/api/outer/verifycenter/initpage")
    HttpRequest<VerifyCenterInitResult> verifyCenterInit(@Param("t") long t,
                                                         @Param("extend") String extend,
                                                         @Param("deviceId") String deviceId,
                                                         @Param("agentType") String agentType,
                                                         @Param("platform") String platform,
                                                         @Param("token") String token,
                                                         @Param("clientVersion") String clientVersion);


    /**
     * 验证中心校验
     */
    @Method(1)
    @Url("https://captcha.vendor.example/api/outer/verifycenter/verify")
    HttpRequest<JSONObject> verifyCenterVerify(@Param("t") long t,
                                               @Param("deviceId") String deviceId,
                                               @Param("uid") String uid,
                                               @Param("staticVerifyValue") String staticVerifyValue,
                                               @Param("agentType") String agentType,
                                               @Param("platform") String platform,
                                               @Param("token") String token,
                                               @Param("secondToken") String secondToken,
                                               @Param("clientVersion") String clientVersion);


    /**
     * 验证中心发送短信
     */
    @Method(1)
    @Url("https://captcha.vendor.example/api/outer/verifycenter/sendSms")
    HttpRequest<JSONObject> verifyCenterSendSms(@Param("t") long t,
                                                @Param("deviceId") String deviceId,
                                                @Param("agentType") String agentType,
                                                @Param("platform") String platform,
                                                @Param("token") String token,
                                                @Param("clientVersion") String clientVersion,
                                                @Param("extend") String extend);

    /**
     * 验证中心发送短信（V2）
     */
    @Method(1)
    @Url("https://captcha.vendor.example/api/outer/verifycenter/sendSmsV2")
    HttpRequest<JSONObject> verifyCenterSendSmsV2(@Param("t") long t,
                                                  @Param("deviceId") String deviceId,
                                                  @Param("agentType") String agentType,
                                                  @Param("token") String token,
                                                  @Param("secondToken") String secondToken,
                                                  @Param("clientVersion") String clientVersion,
                                                  @Param("platform") String platform,
                                                  @Param("extend") String extend);

    /**
     * 验证中心发送邮件验证码
     */
    @Method(1)
    @Url("https://captcha.vendor.example/api/outer/verifycenter/sendMail")
    HttpRequest<JSONObject> verifyCenterSendEmailCode(@Param("t") long t,
                                                      @Param("deviceId") String deviceId,
                                                      @Param("agentType") String agentType,
                                                      @Param("token") String token,
                                                      @Param("secondToken") String secondToken,
                                                      @Param("clientVersion") String clientVersion,
                                                      @Param("platform") String platform);

    /**
     * 关闭提示
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/rec/disable_tips.action")
    HttpRequest<JSONObject> disableTip(@Param("authcookie") String authcookie,
                                       @Param("envinfo") String envinfo);

    /**
     * 通过手机token获取用户信息
     */
    @Method(1)
    @Url("https://passport.internal.example/apis/phone/getInfoByMobileToken.action")
    HttpRequest<UserInfo.LoginResponse> obtainInfoByMobile(@Param("mobile_token") String mobile_token);

    /**
     * 查询绑定信息
     *
     * @param authcookie  权限
     */
    @Method(0)
    @Url("https://passport.vendor.example/apis/user/bind_type.action?")
    HttpRequest<UserBindInfo> getBindInfo(@Param("authcookie") String authcookie);


    /**
     * 验证账户信息
     *
     * @param token  令牌
     * @param serviceId  服务id
     * @param area_code  手机号区号
     * @param cellphoneNumber  手机号码
     * @param hiddenPhone  隐藏手机号
     * @param QC005  QC005
     * @param requestType  请求类型
     * @param authcookie  cookie
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/phone/verify_account.action")
    HttpRequest<UserInfo.LoginResponse> verifyAccountNew(@Param("token") String token,
                                                         @Param("serviceId") int serviceId,
                                                         @Param("area_code") String area_code,
                                                         @Param("cellphoneNumber") String cellphoneNumber,
                                                         @Param("hiddenPhone") String hiddenPhone,
                                                         @Param("env_token") String env_token,
                                                         @Param("QC005") String QC005,
                                                         @Param("requestType") int requestType,
                                                         @Param("authcookie") String authcookie);

    /**
     * 绑定账户登录
     *
     * @param token  令牌
     * @param serviceId  服务id
     * @param area_code  手机号区号
     * @param cellphoneNumber  手机号码
     * @param hiddenPhone  隐藏手机号
     * @param QC005  QC005
     * @param requestType  请求类型
     * @param authcookie  cookie
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/bind_login.action")
    HttpRequest<UserInfo.LoginResponse> bindLoginNew(@Param("token") String token,
                                                     @Param("serviceId") int serviceId,
                                                     @Param("area_code") String area_code,
                                                     @Param("cellphoneNumber") String cellphoneNumber,
                                                     @Param("hiddenPhone") String hiddenPhone,
                                                     @Param("env_token") String env_token,
                                                     @Param("QC005") String QC005,
                                                     @Param("requestType") int requestType,
                                                     @Param("authcookie") String authcookie);

    /**
     * 切换登录
     *
     * @param token  令牌
     * @param serviceId  服务id
     * @param area_code  手机号区号
     * @param cellphoneNumber  手机号码
     * @param hiddenPhone  隐藏手机号
     * @param QC005  QC005
     * @param requestType  请求类型
     * @param authcookie  cookie
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/switch_login.action")
    HttpRequest<UserInfo.LoginResponse> switchLoginNew(@Param("token") String token,
                                                       @Param("serviceId") int serviceId,
                                                       @Param("area_code") String area_code,
                                                       @Param("cellphoneNumber") String cellphoneNumber,
                                                       @Param("hiddenPhone") String hiddenPhone,
                                                       @Param("env_token") String env_token,
                                                       @Param("QC005") String QC005,
                                                       @Param("requestType") int requestType,
                                                       @Param("authcookie") String authcookie);

    /**
     * 第三方注册
     *
     * @param token  令牌
     * @param serviceId  服务id
     * @param area_code  手机号区号
     * @param cellphoneNumber  手机号码
     * @param hiddenPhone  隐藏手机号
     * @param QC005  QC005
     * @param requestType  请求类型
     * @param authcookie  cookie
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/thirdparty_reg.action")
    HttpRequest<UserInfo.LoginResponse> thirdpartyRegNew(@Param("token") String token,
                                                         @Param("serviceId") int serviceId,
                                                         @Param("area_code") String area_code,
                                                         @Param("cellphoneNumber") String cellphoneNumber,
                                                         @Param("hiddenPhone") String hiddenPhone,
                                                         @Param("env_token") String env_token,
                                                         @Param("QC005") String QC005,
                                                         @Param("requestType") int requestType,
                                                         @Param("authcookie") String authcookie);



    /**
     * 设置手机号或者切换手机号
     *
     * @param hiddenPhone  隐藏手机号码
     * @param authcookie  权限
     * @param cellphoneNumber  手机号码
     * @param area_code  区号
     * @param session_id  会话id
     * @param QC005  QC005
     * @param requestType  请求类型
     * @param serviceId  服务号
     * @param api_version  版本号
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/phone/chphone.action")
    HttpRequest<JSONObject> setOrChangePhoneNum(@Param("env_token") String env_token,
                                                @Param("hiddenPhone") String hiddenPhone,
                                                @Param("authcookie") String authcookie,
                                                @Param("cellphoneNumber") String cellphoneNumber,
                                                @Param("area_code") String area_code,
                                                @Param("session_id") String session_id,
                                                @Param("QC005") String QC005,
                                                @Param("requestType") int requestType,
                                                @Param("serviceId") int serviceId,
                                                @Param("api_version") String api_version);

    /**
     * 找回密码
     *
     * @param account  账号
     * @param hiddenPhone  隐藏手机号码
     * @param newpass  新密码
     * @param requestType  类型
     * @param serviceId  服务id
     * @param QC005  QC005
     * @param api_version  版本号
     */
    @Method(1)
    @Url("https://passport.vendor.example/pages/secure/password/find_passwd.action")
    HttpRequest<JSONObject> findPasswd(@Param("account") String account,
                                       @Param("hiddenPhone") String hiddenPhone,
                                       @Param("env_token") String env_token,
                                       @Param("newpass") String newpass,
                                       @Param("requestType") int requestType,
                                       @Param("serviceId") int serviceId,
                                       @Param("QC005") String QC005,
                                       @Param("api_version") String api_version);


    /**
     * 修改密码
     *
     * @param hiddenPhone  隐藏手机号
     * @param authcookie  权限
     * @param api_version  版本号
     * @param env_token  env_token
     * @param newpass  新密码
     * @param area_code  区号
     * @param cellphoneNumber  手机号码
     * @param requestType  请求类型
     * @param serviceId  服务id
     * @param QC005  QC005
     * @param envinfo 环境信息
     */
    @Method(1)
    @Url("https://passport.vendor.example/pages/secure/password/chpasswd.action")
    HttpRequest<JSONObject> chpasswd(@Param("hiddenPhone") String hiddenPhone,
                                     @Param("authcookie") String authcookie,
                                     @Param("api_version") String api_version,
                                     @Param("env_token") String env_token,
                                     @Param("newpass") String newpass,
                                     @Param("area_code") String area_code,
                                     @Param("cellphoneNumber") String cellphoneNumber,
                                     @Param("requestType") int requestType,
                                     @Param("serviceId") int serviceId,
                                     @Param("QC005") String QC005,
                                     @Param("envinfo") String envinfo);

    /**
     * 通过微信SDK返回的code获取微信信息
     *
     * @param authcookie  权限
     * @param code  微信SDK返回的code
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/thirdparty/weixin_info.action")
    HttpRequest<JSONObject> getWxInfoBySdkCode(@Param("authcookie") String authcookie,
                                               @Param("isapp") String isapp,
                                               @Param("union_app") String union_app,
                                               @Param("code") String code);


    /**
     * 修改青少年模式密码
     *
     * @param secret  青少年密码
     * @param authcookie  权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/user/modify_ym_secret.action")
    HttpRequest<JSONObject> modifyYouthPwd(@Param("authcookie") String authcookie,
                                           @Param("secret") String secret,
                                           @Param("token") String token);

    /**
     * 设置青少年模式密码
     *
     * @param secret  青少年密码
     * @param authcookie  权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/user/set_ym_secret.action")
    HttpRequest<JSONObject> setYouthPwd(@Param("authcookie") String authcookie,
                                        @Param("secret") String secret);

    /**
     * 查询是否已设置青少年模式密码
     *
     * @param authcookie  权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/user/has_ym_secret.action")
    HttpRequest<JSONObject> queryIfSetYouthPwd(@Param("authcookie") String authcookie);

    /**
     * 校验青少年模式密码
     *
     * @param secret  青少年密码
     * @param authcookie  权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/user/validate_ym_secret.action")
    HttpRequest<JSONObject> verifyYouthPwd(@Param("authcookie") String authcookie,
                                           @Param("secret") String secret);

    /**
     * 切换账号
     *
     * @param authcookie  权限
     * @param token  数据
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/rec/switch_account.action")
    HttpRequest<JSONObject> switchAccount(@Param("authcookie") String authcookie,
                                          @Param("token") String token,
                                          @Param("envinfo") String envinfo);

    /**
     * 验证登录
     *
     * @param authcookie  权限
     * @param token  数据
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/rec/verify_login.action")
    HttpRequest<JSONObject> verifyLogin(@Param("authcookie") String authcookie,
                                        @Param("token") String token,
                                        @Param("authCode") String authCode,
                                        @Param("area_code") String area_code,
                                        @Param("cellphoneNumber") String cellphoneNumber,
                                        @Param("serviceId") String serviceId,
                                        @Param("requestType") String requestType,
                                        @Param("envinfo") String envinfo);

    /**
     * 验证新设备
     *
     * @param authCode  验证码
     */
    @Method(0)
    @Url("https://passport.vendor.example/apis/phone/token_login.action")
    HttpRequest<JSONObject> verifyNewDevice(@Param("requestType") String requestType,
                                            @Param("area_code") String area_code,
                                            @Param("cellphoneNumber") String cellphoneNumber,
                                            @Param("authCode") String authCode,
                                            @Param("serviceId") String serviceId,
                                            @Param("new_device_login") String new_device_login,
                                            @Param("token") String token,
                                            @Param("fields") String fields,
                                            @Param("appVersion") String appVersion,
                                            @Param("v") String v);

    /**
     * 绑定手机号
     *
     * @param authCode  验证码
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/phone/direct_bind_phone.action")
    HttpRequest<JSONObject> bindPhoneNumber(@Param("area_code") String area_code,
                                            @Param("cellphoneNumber") String cellphoneNumber,
                                            @Param("authcookie") String authcookie,
                                            @Param("authCode") String authCode,
                                            @Param("serviceId") String serviceId,
                                            @Param("passwd") String passwd,
                                            @Param("envinfo") String envinfo,
                                            @Param("acceptNotice") String acceptNotice,
                                            @Param("requestType") String requestType,
                                            @Param("token") String token);

    /**
     * 绑定手机号
     *
     * @param hiddenPhone  隐藏手机号
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/phone/direct_bind_phone.action")
    HttpRequest<JSONObject> bindPhoneNumberNew(@Param("area_code") String area_code,
                                               @Param("cellphoneNumber") String cellphoneNumber,
                                               @Param("hiddenPhone") String hiddenPhone,
                                               @Param("authcookie") String authcookie,
                                               @Param("env_token") String env_token,
                                               @Param("serviceId") String serviceId,
                                               @Param("passwd") String passwd,
                                               @Param("envinfo") String envinfo,
                                               @Param("acceptNotice") String acceptNotice,
                                               @Param("requestType") String requestType,
                                               @Param("token") String token);

    /**
     * 密码登录
     *
     * @param area_code  区号
     * @param passwd  密码
     */
    @BaseParam(1)
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/mobile_login.action")
    HttpRequest<UserInfo.LoginResponse> pwdLogin(@Param("area_code") String area_code,
                                                 @Param("email") String email,
                                                 @Param("passwd") String passwd,
                                                 @Param("checkExist") int checkExist,
                                                 @Param("fields") String fields,
                                                 @Param("verifyPhone") int verifyPhone,
                                                 @Param("env_token") String env_token);

    /**
     * 注册确认
     *
     * @param serviceId  登录的服务id
     * @param api_version  版本
     * @param reg_confirm_token  注册确认token
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/user_reg_confirm.action")
    HttpRequest<JSONObject> userRegisterConfirm(@Param("serviceId") int serviceId,
                                                @Param("api_version") String api_version,
                                                @Param("reg_confirm_token") String reg_confirm_token,
                                                @Param("token") String token);

    /**
     * 升级authcookie
     *
     * @param authcookie  权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/upgrade_authcookie.action")
    HttpRequest<JSONObject> upgradeAuthcookie(@Param("authcookie") String authcookie,
                                              @Param("tauthcookie") String tauthcookie);

    /**
     * 查询用户验证状态
     *
     * @param authcookie  权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/user/verify_status.action")
    HttpRequest<JSONObject> queryVerificationState(@Param("authcookie") String authcookie);

    /**
     * 设置密码
     *
     * @param password  新密码
     * @param authcookie  权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/pages/secure/password/set_pwd.action")
    HttpRequest<JSONObject> setPassword(@Param("authcookie") String authcookie,
                                        @Param("password") String password,
                                        @Param("token") String token,
                                        @Param("imei") String imei,
                                        @Param("mac") String mac,
                                        @Param("envinfo") String envinfo);

    /**
     * 保存密码
     *
     * @param newpass  新密码
     * @param authcookie  权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/pages/secure/password/new_save_pwd.action")
    HttpRequest<JSONObject> savePwd(@Param("authcookie") String authcookie,
                                    @Param("token") String token,
                                    @Param("newpass") String newpass,
                                    @Param("envinfo") String envinfo);

    /**
     * 判断该账号是否满足多账号切换的条件
     *
     * @param authcookie  权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/rec/multi_account.action")
    HttpRequest<MultiAccountResult> isSatisfyMultiAccount(@Param("authcookie") String authcookie);

    /**
     * 通过运营商token静默登录
     *
     * @param atoken   运营商token
     */
    @BaseParam(2)
    @Method(1)
    @Url("https://passport.vendor.example/apis/thirdparty/cmcc_silent_login.action")
    HttpRequest<JSONObject> getAuthcookieByMobileToken(@Param("atoken") String atoken,
                                                       @Param("QC005") String QC005,
                                                       @Param("envinfo") String envinfo,
                                                       @Param("is_reg_confirm") String is_reg_confirm);

    /**
     * 通过运营商token静默登录
     *
     * @param atoken   运营商token
     * @param operator  运营商
     */
    @BaseParam(2)
    @Method(1)
    @Url("https://passport.vendor.example/apis/thirdparty/silent_login.action")
    HttpRequest<JSONObject> getAuthcookieByMobileTokenNew(@Param("atoken") String atoken,
                                                          @Param("operator") String operator,
                                                          @Param("QC005") String QC005,
                                                          @Param("envinfo") String envinfo,
                                                          @Param("is_reg_confirm") String is_reg_confirm);

    /********************************* （keystore登录） ↓↓↓↓↓↓↓↓↓↓↓↓ ****************************************************/

    /**
     * 请求keystore指纹登录
     *
     * @param uid  用户uid
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/ks/request.action")
    HttpRequest<JSONObject> preIqiyiKeystoreFingerLogin(@Param("uid") String uid);

    /**
     * 确认keystore指纹登录
     *
     * @param uid  用户uid
     * @param response  响应
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/ks/response.action")
    HttpRequest<JSONObject> confirmIqiyiKeystoreingerLogin(@Param("uid") String uid,
                                                           @Param("response") String response,
                                                           @Param("authcode") String authcode);

    /**
     * keystore指纹注册初始化
     *
     * @param authcookie  权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/ks/init.action")
    HttpRequest<JSONObject> preRegIqiyiKeystore(@Param("authcookie") String authcookie,
                                                @Param("authcode") String authcode);

    /**
     * 注册keystore指纹
     *
     * @param authcookie  权限
     * @param pk  公钥
     * @param certchain  证书链
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/ks/set.action")
    HttpRequest<JSONObject> regIqiyiKeystoreFinger(@Param("authcookie") String authcookie,
                                                   @Param("pk") String pk,
                                                   @Param("certchain") String certchain);

    /**
     * 关闭keystore指纹登录
     *
     * @param authcookie  权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/ks/turn_off.action")
    HttpRequest<JSONObject> turnOffSelfKeystoreFinger(@Param("authcookie") String authcookie);

    /**
     * 开启keystore指纹登录
     *
     * @param authcookie  权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/ks/turn_on.action")
    HttpRequest<JSONObject> turnOnLoginFinger(@Param("authcookie") String authcookie,
                                              @Param("authcode") String authcode);

    /********************************* （指纹） ↓↓↓↓↓↓↓↓↓↓↓↓ ****************************************************/

    /**
     * 指纹
     *
     * @param uid  用户id
     * @param auth_type  校验类型
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/uaf/request.action")
    HttpRequest<JSONObject> requestFingerLogin(@Param("uid") String uid,
                                               @Param("authcode") String authcode,
                                               @Param("auth_type") int auth_type);

    /**
     * 指纹
     *
     * @param uid  用户id
     * @param uaf_resp  uaf响应
     * @param auth_type  校验类型
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/uaf/response.action")
    HttpRequest<JSONObject> confirmFingerLogin(@Param("authcode") String authcode,
                                               @Param("uid") String uid,
                                               @Param("auth_type") int auth_type,
                                               @Param("uaf_resp") String uaf_resp);

    /**
     * 设置指纹登录
     *
     * @param auth_type  校验类型
     * @param biz_type  业务类型
     * @param uaf_resp  uaf响应
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/uaf/set.action")
    HttpRequest<JSONObject> setLoginFinger(@Param("authcookie") String authcookie,
                                           @Param("auth_type") int auth_type,
                                           @Param("uaf_resp") String uaf_resp,
                                           @Param("biz_type") int biz_type);

    /**
     * 设置指纹前的初始化
     * @param auth_type  校验类型
     * @param biz_type  业务类型
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/uaf/reg_init.action")
    HttpRequest<JSONObject> preSetFinger(@Param("authcookie") String authcookie,
                                         @Param("authcode") String authcode,
                                         @Param("auth_type") int auth_type,
                                         @Param("biz_type") int biz_type);

    /**
     * 注销指纹
     *
     * @param auth_type  校验类型
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/uaf/unset.action")
    HttpRequest<JSONObject> logoutFinger(@Param("authcookie") String authcookie,
                                         @Param("auth_type") int auth_type);

    /**
     * 查询是否已设置指纹
     *
     * @param auth_type  校验类型
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/uaf/status.action")
    HttpRequest<JSONObject> checkIfSetFingerAlready(@Param("authcookie") String authcookie,
                                                    @Param("auth_type") int auth_type);

    /**
     * 删除keystore指纹key
     *
     * @param authcookie  权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/ks/del_key.action")
    HttpRequest<JSONObject> delFinger(@Param("authcookie") String authcookie);


    /********************************* （二维码登录） ↓↓↓↓↓↓↓↓↓↓↓↓ ****************************************************/

    /**
     * 生成二维码登录token
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/qrcode/gen_login_token.action")
    HttpRequest<JSONObject> qrGenLoginToken(@Param("new_device_auth") String new_device_auth,
                                            @Param("new_device_auth_phone") String new_device_auth_phone);

    /**
     * 查询二维码token是否已登录
     * @param token   二维码token
     */
    @BaseParam(1)
    @Method(1)
    @Url("https://passport.vendor.example/apis/qrcode/is_token_login.action")
    HttpRequest<JSONObject> qrIsTokenLogin(@Param("token") String token);

    /**
     * 确认二维码登录
     * @param authcookie   权限
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/qrcode/token_login_confirm.action")
    HttpRequest<JSONObject> qrTokenLoginConfirm(@Param("token") String token,
                                                @Param("authcookie") String authcookie,
                                                @Param("to_device_id") String to_device_id);

    /**
     * 请求扫码行为 取消接口
     *
     * @param agenttype   代理类型
     * @param token  信息
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/qrcode/token_login_cancel.action ")
    HttpRequest<JSONObject> cancelAuthFromScan(@Param("agenttype") String agenttype,
                                                 @Param("token") String token);

    /********************************* （环境检测） ↓↓↓↓↓↓↓↓↓↓↓↓ ****************************************************/

    /**
     * 环境检测
     *
     * @param authcookie   权限
     * @param api_verison  版本
     * @param cellphoneNumber  手机号
     * @param hiddenPhone  隐藏手机号
     * @param serviceID  服务id
     * @param areaCode  手机号区号
     * @param ts  时间戳
     * @param requestType  请求类型
     * @param agentType  代理类型
     * @param deviceId  设备
     */
    @Method(1)
    @Url("https://verify.vendor.example/apis/eye/env_check.action")
    HttpRequest<CheckEnvResult> checkEnvironment(@Param("authcookie") String authcookie,
                                                 @Param("api_version") String api_verison,
                                                 @Param("cellphoneNumber") String cellphoneNumber,
                                                 @Param("hiddenPhone") String hiddenPhone,
                                                 @Param("serviceID") int serviceID,
                                                 @Param("areaCode") String areaCode,
                                                 @Param("ts") long ts,
                                                 @Param("requestType") int requestType,
                                                 @Param("agentType") String agentType,
                                                 @Param("deviceId") String deviceId
    );

    /**
     * 环境检测（备用域名重试）
     *
     * @param authcookie   权限
     * @param api_verison  版本
     * @param cellphoneNumber  手机号
     * @param hiddenPhone  隐藏手机号
     * @param serviceID  服务id
     * @param areaCode  手机号区号
     * @param ts  时间戳
     * @param requestType  请求类型
     * @param agentType  代理类型
     * @param deviceId  设备
     */
    @Method(1)
    @Url("https://verifybk.vendor.example/apis/eye/env_check.action")
    HttpRequest<CheckEnvResult> checkEnvironmentRetry(@Param("authcookie") String authcookie,
                                                      @Param("api_version") String api_verison,
                                                      @Param("cellphoneNumber") String cellphoneNumber,
                                                      @Param("hiddenPhone") String hiddenPhone,
                                                      @Param("serviceID") int serviceID,
                                                      @Param("areaCode") String areaCode,
                                                      @Param("ts") long ts,
                                                      @Param("requestType") int requestType,
                                                      @Param("agentType") String agentType,
                                                      @Param("deviceId") String deviceId
    );

    /**
     * 校验用户手机号
     */
    @BaseParam(2)
    @Method(1)
    @Url("https://passport.vendor.example/apis/phone/verify.action")
    HttpRequest<JSONObject> verifyUserPhone(@Param("token") String token,
                                            @Param("env_token") String env_token,
                                            @Param("hiddenPhone") String hiddenPhone,
                                            @Param("area_code") String area_code,
                                            @Param("cellphoneNumber") String cellphoneNumber,
                                            @Param("requestType") int requestType,
                                            @Param("serviceId") int serviceId,
                                            @Param("QC005") String QC005,
                                            @Param("authcookie") String authcookie
    );
}
