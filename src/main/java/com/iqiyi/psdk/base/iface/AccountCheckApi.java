/*
 * Starts two passport HTTP requests asynchronously: an account check and an area-code lookup. Each
 * method builds a typed request, attaches an adapter callback that turns the raw response into
 * calls on the caller's callback, and hands the request to the shared HTTP proxy. Results only
 * ever arrive through those callbacks, never as return values.
 */
package com.iqiyi.psdk.base.iface;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.iface.parser.GetAreaCodeParser;
import com.iqiyi.passportsdk.register.AreaCodeCallback;

import passport.core.PassportApi2;
import app.util.LoginPingback;
import app.util.VerifyInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountCheckApi {
    /**
     * 检测用户账号，is_reg_confirm 固定传 "1"
     */
    public static void checkAccount2(String areaCode, String account, final ICallback<Boolean> callback) {
        // The verify pingback is started before sending so CheckAccountCallback can record the
        // reply's code and message on this same instance.
        final VerifyInfo pingback = VerifyInfo.getInstance();
        pingback.initVerify("psms", "check_account.action");
        LoginPingback.sendVerifyBegin("");

        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPBAPI.class)
                .checkAccount(areaCode, account, "1");
        request.callback(new CheckAccountCallback(pingback, callback));
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * get all area codes.
     */
    public static void getAreaCode2(int useCase, final AreaCodeCallback callback) {
        // The first two arguments are fixed at 1; the parser turns the body into regions grouped
        // by key before AreaCodeCallbackAdapter receives it.
        HttpRequest<Map<String, List<Region>>> request = PassportApi2.getBaseApi()
                .getAreaCode(1, 1, useCase);
        request.parser(new GetAreaCodeParser());

        request.callback(new AreaCodeCallbackAdapter(callback));
        PassportApi2.getHttpProxy().request(request);
    }
}
