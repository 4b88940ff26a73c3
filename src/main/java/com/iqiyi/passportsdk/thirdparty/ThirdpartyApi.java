/*
 * Sends passport HTTP requests for third-party login through PassportApi2's HTTP proxy; each
 * method returns the URL it requested. getAtokenAndPhone hands the parsed JSON straight to the
 * caller's callback. The two login flows record the provider and endpoint in LoginFlow and each
 * reply in LoginStatInfo. When the server answers with code P01119, they repeat the same request
 * exactly once with retry set to false before passing the final code and message to
 * ThirdpartyLogin.handleResponse.
 */
package com.iqiyi.passportsdk.thirdparty;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceGetAtokenAndPhoneTask;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceMi2QiyiAuthcookie;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceWeixinLoginTask;

import passport.core.PassportApi2;
import app.util.ErrorReporter;
import app.util.LoginStatInfo;
import app.util.LoginPingback;
import app.util.VerifyInfo;

import org.json.JSONObject;

public class ThirdpartyApi {
    /**
     * 获取 atoken 和手机号
     */
    public static String getAtokenAndPhone(ICallback<JSONObject> cb) {
        IfaceGetAtokenAndPhoneTask t = new IfaceGetAtokenAndPhoneTask();
        String url = t.getUrl();

        // The task object both builds the URL and parses the reply into the JSONObject that cb
        // receives.
        HttpRequest hr = HttpRequest.create(JSONObject.class).url(url).parser(t)
                .maxRetry(1).disableAddOtherParams().callback(cb);
        PassportApi2.getHttpProxy().request(hr);
        return url;
    }

    /**
     * passport 提供的小米登录接口
     */
    public static String getXiaoMiUserInfo(final String openId, final String accessToken, final ThirdpartyLoginCallback cb) {
        return getXiaoMiUserInfo(openId, accessToken, cb, true);
    }

    /**
     * retry starts true from the public overload and the repeat passes false, so one login makes
     * at most two requests.
     */
    private static String getXiaoMiUserInfo(final String openId, final String accessToken, final ThirdpartyLoginCallback cb, final boolean retry) {
        IfaceMi2QiyiAuthcookie t = new IfaceMi2QiyiAuthcookie();
        String url = t.getUrl(openId, accessToken);
        // These LoginFlow values are set before the request is sent and set again on the repeat.
        LoginFlow.get().setThirdBtype("pxiaomi");
        LoginFlow.get().setReqUrl("xm_sso.action");
        HttpRequest hr = HttpRequest.create(UserInfo.LoginResponse.class).url(url).parser(t)
                .disableAddOtherParams().callback(new ICallback<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse data) {
                        LoginStatInfo.getInstance().appendAll(data.code, data.msg, "xm_sso.action");
                        // Example: a first reply of P01119 with retry true sends a second request
                        // with retry false. If that reply is P01119 again, it goes to
                        // handleResponse like any other code.
                        if (retry && "P01119".equals(data.code)) {
                            getXiaoMiUserInfo(openId, accessToken, cb, false);
                        } else {
                            //登录完成回调
                            ThirdpartyLogin.handleResponse("xm_sso.action", 30, data.code, data.msg, cb);
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        // Transport failure: cb gets an empty code and message, the error is
                        // reported under the endpoint name, and no repeat happens.
                        cb.onFailed("", "");
                        ErrorReporter.reportError("", error, "xm_sso.action");
                    }
                });
        PassportApi2.getHttpProxy().request(hr);
        return url;
    }

    /**
     * 微信登录接口
     */
    public static String weixinLogin(final String code, final ThirdpartyLoginCallback cb) {
        return weixinLogin(code, cb, true);
    }

    private static String weixinLogin(final String code, final ThirdpartyLoginCallback cb, final boolean retry) {
        IfaceWeixinLoginTask t = new IfaceWeixinLoginTask();
        String url = t.getUrl();
        LoginFlow.get().setReqUrl("weixin_callback.action");
        LoginFlow.get().setThirdBtype("pwechat");
        // The shared VerifyInfo instance is initialised with this provider and endpoint on each
        // call, including the repeat.
        final VerifyInfo verifyRecord = VerifyInfo.getInstance();
        verifyRecord.initVerify("pwechat", "weixin_callback.action");
        LoginPingback.sendVerifyBegin("");
        // Unlike the other requests, this one carries params, built from code by getNameValue.
        HttpRequest hr = HttpRequest.create(UserInfo.LoginResponse.class).url(url).method(1)
                .params(t.getNameValue(code)).parser(t).maxRetry(1).disableAddOtherParams()
                .callback(new ICallback<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse data) {
                        // Every reply, including one that triggers the repeat, is recorded in the
                        // verify record and in LoginStatInfo before the branch.
                        verifyRecord.setTokenAndPin(data.code, data.msg);
                        LoginStatInfo.getInstance().appendAll(data.code, data.msg, "weixin_callback.action");
                        if (retry && "P01119".equals(data.code)) {
                            // A P01119 reply is also sent as a verify-failure pingback with the
                            // code before the single repeat.
                            LoginPingback.sendVerifyFailedDetail("", code, data.msg);
                            weixinLogin(code, cb, false);
                        } else {
                            //登录完成回调
                            ThirdpartyLogin.handleResponse("weixin_callback.action", 29, data.code, data.msg, cb);
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        cb.onFailed("", "");
                        ErrorReporter.logError("", error);
                        ErrorReporter.reportError("", error, "weixin_callback.action");
                    }
                });

        PassportApi2.getHttpProxy().request(hr);
        return url;
    }

}
