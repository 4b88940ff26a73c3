/*
 * Logs the user in with a cookie that a partner game got from its own server. It records the
 * pending login way, builds the request through the passport HTTP interface, parses the reply and,
 * on a success code, fetches the full user info. Every result goes to the caller's
 * RequestCallback, which may be null, so each branch checks it before use.
 */
package com.iqiyi.passportsdk.interflow.api;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import com.iqiyi.passportsdk.zalvofen.api.IZalvofenApi;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RequestCallback;

import passport.core.PassportApi2;
import passport.login.LoginManager2;
import app.util.CommonUtils2;
import app.util.LoginWayStore;

/**
 * 于不同游戏业务进行互通的API类
 * 
 */
public class ZalvofenApi {

    //私有化
    private ZalvofenApi(){
        // Throwing here stops the class from being instantiated, even through reflection, so only
        // the static method is used.
        throw new IllegalStateException("Utility class");
    }

    /**
     * 用游戏自己登录后服务器给的cookie登录奇艺
     * @param cookie 此参数为游戏自己登录后服务器给的cookie
     */
    public static void opt_login(String cookie, final RequestCallback callback) {
        // Set before the request is sent, so it is already stored when any response arrives.
        LoginWayStore.setIntentToLoginWay("login_last_by_auth");
        String clientVersion = CommonUtils2.getVersionName(PassportApi2.app());
        HttpRequest<UserInfo.LoginResponse> httpRequest = PassportApi2.getHttpApi(IZalvofenApi.class).opt_login(
                cookie, "userinfo", clientVersion == null? "": clientVersion, "1");
        httpRequest.parser(new LoginResponseParser(3))
                .callback(new ICallback<UserInfo.LoginResponse>() {
                    @Override
                    public void onFailed(Object o) {
                        if (callback != null) {
                            callback.onNetworkError();
                        }
                    }

                    @Override
                    public void onSuccess(UserInfo.LoginResponse loginResponse) {
                        if (loginResponse != null) {
                            // Only "A00000" counts as success. Any other code, including null,
                            // goes to onFailed together with the server message.
                            if ("A00000".equals(loginResponse.code)) {
                                //拉取用户信息
                                LoginManager2.getInstance().requestUserInfoWithCallback(loginResponse.cookie_qencry, callback);
                            } else {
                                if (callback != null) {
                                    callback.onFailed(loginResponse.code, loginResponse.msg);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(null, null);
                            }
                        }
                    }
                });
        // The request is sent only here, after the parser and callback are attached.
        PassportApi2.getHttpProxy().request(httpRequest);
    }
}
