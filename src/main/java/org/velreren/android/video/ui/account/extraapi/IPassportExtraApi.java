/*
 * Describes each passport request declaratively: @Url names the endpoint, @Method gives an int
 * request kind and every @Param names the form field, so argument order in Java need not follow
 * the server's field names. Return types set how the answer is parsed: most give a JSONObject,
 * updateInfo a raw String and qrTokenLogin a ScannerParser.ScannedTerminal. All requests but
 * queryPendantList and refreshTokenForLotteryH5Page carry the login's authcookie. @Keep stops code
 * shrinking from removing or renaming the interface.
 */
package org.velreren.android.video.ui.account.extraapi;

import android.support.annotation.Keep;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.http.annotation.Method;
import com.iqiyi.passportsdk.http.annotation.Param;
import com.iqiyi.passportsdk.http.annotation.Url;
import com.iqiyi.passportsdk.login.ScannerParser;

import org.json.JSONObject;

/**
 * The passport server's requests beyond login that PassportExtraApi makes: the user's info and
 * avatar, pendants, third-party bindings, QR and TV-token logins, cities and the lottery page's
 * token. Registered by Passport.init.
 */
@Keep
public interface IPassportExtraApi {

    /**
     * Changes the bound phone (MdeviceManager.replacePhone): the SMS code sent to the new number,
     * its area code and the number, in the order VerifyCodeFragment hands them on.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/phone/replace_phone.action")
    HttpRequest<JSONObject> replacePhone(@Param("authcookie") String authcookie,
                                         @Param("authCode") String authCode,
                                         @Param("area_code") String areaCode,
                                         @Param("cellphoneNumber") String cellphoneNumber,
                                         @Param("serviceId") String serviceId,
                                         @Param("token") String token,
                                         @Param("captchaKey") String captchaKey,
                                         @Param("envinfo") String envinfo);

    /**
     * Sends every editable profile field in one request; its String answer is left for the caller
     * to parse, unlike the JSONObject answers elsewhere.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/user/update_info.action")
    HttpRequest<String> updateInfo(@Param("authcookie") String authcookie,
                                   @Param("nickname") String nickname,
                                   @Param("icon") String icon,
                                   @Param("self_intro") String selfIntro,
                                   @Param("gender") String gender,
                                   @Param("birthday") String birthday,
                                   @Param("city") String city);

    /**
     * Takes the same fields as updateInfo, except title in place of icon, posts to its own
     * endpoint and returns a parsed JSONObject.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/user/update_info_paopao.action")
    HttpRequest<JSONObject> updateInfoPaopao(@Param("authcookie") String authcookie,
                                             @Param("nickname") String nickname,
                                             @Param("title") String title,
                                             @Param("self_intro") String selfIntro,
                                             @Param("gender") String gender,
                                             @Param("birthday") String birthday,
                                             @Param("city") String city);

    /**
     * is_paopao is the only int parameter in this interface; actual_path and the two url fields
     * are sent as given.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/user/modify_icon.action")
    HttpRequest<JSONObject> modify_icon(@Param("authcookie") String authcookie,
                                        @Param("actual_path") String actualPath,
                                        @Param("hd_paopao_url") String hdPaopaoUrl,
                                        @Param("is_paopao") int isPaopao,
                                        @Param("paopao_url") String paopaoUrl);

    /**
     * nickRec and importContacts each pair the authcookie with a single extra field.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/user/nick_rec.action")
    HttpRequest<JSONObject> nickRec(@Param("authcookie") String authcookie,
                                    @Param("suffix") String suffix);

    @Method(1)
    @Url("https://passport.vendor.example/apis/user/import_contacts.action")
    HttpRequest<JSONObject> importContacts(@Param("authcookie") String authcookie,
                                           @Param("invite_code") String inviteCode);

    @Method(0)
    @Url("https://passport.vendor.example/apis/user/pendant_list.action")
    HttpRequest<JSONObject> queryPendantList();

    /**
     * queryPendantParams, getCityList and getSnsBindInfo each send the authcookie alone.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/user/pendant_params.action")
    HttpRequest<JSONObject> queryPendantParams(@Param("authcookie") String authcookie);

    @Method(1)
    @Url("https://passport.vendor.example/apis/user/city_list.action")
    HttpRequest<JSONObject> getCityList(@Param("authcookie") String authcookie);

    /**
     * ott_token_bind and qrTokenLogin send the same four fields in the same order; they differ
     * only in the first field's name (ott_token versus token) and in the answer's type.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/qrcode/ott_token_bind.action")
    HttpRequest<JSONObject> ott_token_bind(@Param("ott_token") String ottToken,
                                           @Param("authcookie") String authcookie,
                                           @Param("version") String version,
                                           @Param("dfp") String dfp);

    @Method(1)
    @Url("https://passport.vendor.example/apis/qrcode/token_login.action")
    HttpRequest<ScannerParser.ScannedTerminal> qrTokenLogin(@Param("token") String token,
                                                            @Param("authcookie") String authcookie,
                                                            @Param("version") String version,
                                                            @Param("dfp") String dfp);

    @Method(1)
    @Url("https://passport.vendor.example/apis/sns/bind_info.action")
    HttpRequest<JSONObject> getSnsBindInfo(@Param("authcookie") String authcookie);

    /**
     * type is the same field that snsUnBind sends. qyerr appears only here, while url, appid,
     * openid and union_app are shared with thirdExtInfo.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/sns/bind.action")
    HttpRequest<JSONObject> snsBind(@Param("authcookie") String authcookie,
                                    @Param("type") String type,
                                    @Param("url") String url,
                                    @Param("appid") String appId,
                                    @Param("openid") String openId,
                                    @Param("qyerr") String qyErr,
                                    @Param("union_app") String unionApp);

    @Method(1)
    @Url("https://passport.vendor.example/apis/sns/unbind.action")
    HttpRequest<JSONObject> snsUnBind(@Param("authcookie") String authcookie,
                                      @Param("type") String type);

    /**
     * fields is shared with verifyAndBind; the trailing url, appid, openid and union_app follow
     * snsBind's order.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/sns/third_ext_info.action")
    HttpRequest<JSONObject> thirdExtInfo(@Param("authcookie") String authcookie,
                                         @Param("type") String type,
                                         @Param("fields") String fields,
                                         @Param("url") String url,
                                         @Param("appid") String appId,
                                         @Param("openid") String openId,
                                         @Param("union_app") String unionApp);

    /**
     * Puts openid before appid and url last, unlike snsBind and thirdExtInfo; because every
     * argument is a String, a call with swapped arguments still compiles and sends the wrong
     * fields.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/sns/verify_and_bind.action")
    HttpRequest<JSONObject> verifyAndBind(@Param("authcookie") String authcookie,
                                          @Param("type") String type,
                                          @Param("qyerr_token") String qyErrToken,
                                          @Param("action_type") String actionType,
                                          @Param("fields") String fields,
                                          @Param("openid") String openId,
                                          @Param("appid") String appId,
                                          @Param("url") String url);

    /**
     * Pairs with refreshTokenForLotteryH5Page. Both send app_id and app_secret; this one adds the
     * user_id and authcookie of the login.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/oauth/lottery_token.action")
    HttpRequest<JSONObject> authForLotteryH5Page(@Param("app_id") String appId,
                                                 @Param("app_secret") String appSecret,
                                                 @Param("user_id") String userId,
                                                 @Param("authcookie") String authcookie);

    /**
     * Sends no authcookie; grant_type and refresh_token take the place of the login fields.
     */
    @Method(1)
    @Url("https://passport.vendor.example/apis/oauth/lottery_refresh_token.action")
    HttpRequest<JSONObject> refreshTokenForLotteryH5Page(@Param("app_id") String appId,
                                                         @Param("app_secret") String appSecret,
                                                         @Param("grant_type") String grantType,
                                                         @Param("refresh_token") String refreshToken);
}
