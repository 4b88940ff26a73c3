/*
 * Declares passport account endpoints as annotated methods; the HTTP layer builds each request
 * from the @Url, @Method and @Param annotations, so parameter names here are the wire names. @Keep
 * keeps the interface through code shrinking, which matters because it is looked up by class in
 * PassportApi2.getHttpApi.
 */
package com.iqiyi.psdk.base.iface;

import android.support.annotation.Keep;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.http.annotation.BaseParam;
import com.iqiyi.passportsdk.http.annotation.Method;
import com.iqiyi.passportsdk.http.annotation.Param;
import com.iqiyi.passportsdk.http.annotation.Url;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public interface IPBAPI {
    /**
     * Used by AccountCheckApi.checkAccount2, which always passes "1" for is_reg_confirm; the raw
     * JSON reply is read by CheckAccountCallback.
     */
    @Method(1)
    @Url("https://account.example/apis/user/check_account.action")
    HttpRequest<JSONObject> checkAccount(
            @Param("area_code") String areaCode,
            @Param("account") String account,
            @Param("is_reg_confirm") String isRegConfirm
    );

    /**
     * Returns regions grouped by string key; AccountCheckApi passes 1 for smart and local and
     * forwards the caller's useCase.
     */
    @Method(0)
    @Url("https://account.example/apis/phone/get_support_areacode.action")
    HttpRequest<Map<String, List<Region>>> getAreaCode(
            @Param("smart") int smart, @Param("local") int local, @Param("use_case") int useCase);

    /**
     * Requests a phone authcode for a number and area code, sending the auth cookie plus env_token
     * and token values; requestType is an int here.
     */
    @Method(1)
    @Url("https://account.example/apis/phone/secure_send_cellphone_authcode.action")
    HttpRequest<JSONObject> getSmsCodeWithVcode(
            @Param("requestType") int type,
            @Param("cellphoneNumber") String phone,
            @Param("area_code") String areaCode,
            @Param("serviceId") String serviceId,
            @Param("authcookie") String authCookie,
            @Param("env_token") String envToken,
            @Param("token") String token
    );

    @Method(1)
    @Url("https://account.example/apis/reglogin/cellphone_authcode_login.action")
    @BaseParam(1)
    HttpRequest<JSONObject> smsLoginOrRegister(
            @Param("area_code") String areaCode,
            @Param("cellphoneNumber") String phone,
            @Param("authCode") String smsCode,
            @Param("requestType") int type,
            @Param("serviceId") int serviceId,
            @Param("imei") String imei,
            @Param("mac") String mac,
            @Param("envinfo") String envinfo
    );

    /**
     * authTask and info share one URL: authTask sends only the cookie and field list and yields
     * raw JSON.
     */
    @Method(0)
    @Url("https://account.example/apis/user/info.action")
    HttpRequest<JSONObject> authTask(
            @Param("authcookie") String authCookie, @Param("fields") String fields);

    /**
     * Same URL as authTask, adding business, device, verifyPhone and version parameters, and
     * yields a parsed login response instead of JSON.
     */
    @Method(0)
    @Url("https://account.example/apis/user/info.action")
    HttpRequest<UserInfo.LoginResponse> info(
            @Param("authcookie") String authCookie,
            @Param("business") int business,
            @Param("mac") String mac,
            @Param("imei") String imei,
            @Param("verifyPhone") int verifyPhone,
            @Param("fields") String fields,
            @Param("appVersion") String appVersion,
            @Param("v") String v
    );

    /**
     * Checks an SMS authCode; unlike the send call, requestType and serviceId are strings here.
     */
    @Method(0)
    @Url("https://account.example/apis/phone/verify_mobile_authcode.action")
    HttpRequest<JSONObject> verifySmsCode(
            @Param("area_code") String areaCode,
            @Param("authCode") String smsCode,
            @Param("cellphoneNumber") String phone,
            @Param("requestType") String type,
            @Param("authcookie") String authCookie,
            @Param("serviceId") String serviceId,
            @Param("token") String token
    );

    /**
     * Requests an auth cookie for a given agent type and device id; with_login_cookie is the only
     * boolean parameter in the interface.
     */
    @Method(1)
    @Url("https://account.example/apis/user/sso/gen_auth.action")
    HttpRequest<JSONObject> requestAuthcookie2ForOther(
            @Param("authcookie") String authCookie,
            @Param("envinfo") String envinfo,
            @Param("to_agenttype") String targetAgentType,
            @Param("to_device_id") String targetDeviceId,
            @Param("with_login_cookie") boolean withLoginCookie
    );

    /**
     * Sends the current authcookie together with a tauthcookie value, named pugc here, to the
     * upgrade endpoint.
     */
    @Method(1)
    @Url("https://account.example/apis/reglogin/upgrade_authcookie.action")
    HttpRequest<JSONObject> upgradeAuthcookie(
            @Param("authcookie") String authCookie, @Param("tauthcookie") String pugc
    );

    @Method(1)
    @Url("https://account.example/apis/user/logout.action")
    HttpRequest<JSONObject> logout(
            @Param("authcookie") String authCookie
    );

    /**
     * Renews the auth cookie, sending envinfo, o_device_id and iqid with it.
     */
    @Method(1)
    @Url("https://account.example/apis/reglogin/renew_authcookie.action")
    HttpRequest<JSONObject> renewAuthcookie(
            @Param("authcookie") String authCookie,
            @Param("envinfo") String envinfo,
            @Param("o_device_id") String oDeviceId,
            @Param("iqid") String iqid
    );
}
