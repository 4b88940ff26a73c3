package com.iqiyi.passportsdk.zalvofen.api;

import android.support.annotation.Keep;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.http.annotation.Method;
import com.iqiyi.passportsdk.http.annotation.Param;
import com.iqiyi.passportsdk.http.annotation.Url;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

/**
 * Requests of the partner-app login (ZalvofenApi).
 */
@Keep
public interface IZalvofenApi {

    /**
     * Logs in with the cookie a partner app got from its own server.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/opt_login.action")
    HttpRequest<UserInfo.LoginResponse> opt_login(@Param("opt_cookie") String cookie,
                                                  @Param("fields") String fields,
                                                  @Param("client_version") String clientVersion,
                                                  @Param("opt_type") String optType);

    /**
     * A one-time login cookie of the logged-in user, for a partner app (opt_login takes it).
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/generate_opt.action")
    HttpRequest<JSONObject> generate_opt(@Param("authcookie") String authcookie,
                                         @Param("opt_type") int optType);

    /**
     * Whether a partner app's package and signature may use the interflow login.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/reglogin/verify_game_sign.action")
    HttpRequest<JSONObject> verify_game_sign(@Param("package_name") String packageName,
                                             @Param("sign") String sign);
}
