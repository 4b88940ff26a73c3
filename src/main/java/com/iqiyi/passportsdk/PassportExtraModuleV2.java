/*
 * Fetches a user's avatar and nickname from a QQ or WeChat authorization and can write them onto
 * the current account. It also passes profile, city-list, Baidu binding, scan-login, main-device
 * and contact requests to lower-level APIs. QQ credentials come from the SDK login callback's
 * bundle, and a WeChat code arrives through a one-shot local broadcast receiver. Both feed
 * obtainInfoAndModify, which either returns the third-party JSON or hands its icon and nickname to
 * changeUserIconAndNickName. A successful icon or name write installs a modified clone as the
 * current user and clears the matching "need" flag in PassportSpStore.
 */
package com.iqiyi.passportsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.interflow.QYInterflow;
import com.iqiyi.passportsdk.interflow.callback.GetZalvofenTokenCallback;
import com.iqiyi.passportsdk.login.IOnSelfInfoGuideListener;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.ScanOpt;
import com.iqiyi.passportsdk.mdevice.IMainDeviceListener;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.baidu.BaiduPassportBinder;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import app.passport.editinfo.AvatarUploader;
import app.account.edit.SelfInfoGuideHelper;
import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.PingbackSender;
import app.util.PassportSpStore;
import app.util.CommonUtils2;
import passport.res.PsdkStringRes;

import java.lang.ref.SoftReference;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;

public class PassportExtraModuleV2 extends Basepassport_extraModule {


    @Override
    public void getInfoFromQQ(Callback<String> callback) {
        // Passes needModify false, so the caller gets the third-party JSON and the account is left
        // unchanged.
        obtainInfoFromQQ(callback, false);
    }

    @Override
    public void importInfoFromQQ(Callback<String> callback) {
        // Passes needModify true, so the caller is told only whether the icon and nickname writes
        // worked.
        obtainInfoFromQQ(callback, true);
    }

    /**
     * The QQ path passes type 4 with an openId and access token and an empty code; the WeChat path
     * passes type 29 with only a code.
     */
    private void obtainInfoFromQQ(final Callback<String> callback, final boolean needModify) {
        PassportApi2.client().sdkLogin().doQQSDKLogin(PassportApi2.app(), new ICallback<Bundle>() {
            @Override
            public void onFailed(Object object) {
                // 授权失败
                String str = PassportApi2.app().getString(PsdkStringRes.psdk_auth_err);
                PToast.toast(PassportApi2.app(), str);
                callbackForFailed(callback, str);
            }

            @Override
            public void onSuccess(Bundle bundle) {
                // A successful login with no bundle gets the same treatment as a failed login: an
                // auth-error toast and a failure callback.
                if (bundle == null) {
                    String str = PassportApi2.app().getString(PsdkStringRes.psdk_auth_err);
                    PToast.toast(PassportApi2.app(), str);
                    callbackForFailed(callback, str);
                    return;
                }


                // The bundle's "uid" entry is used as the openId for the third-party info request.
                String openId = bundle.getString("uid");
                String access_token = bundle.getString("access_token");
                obtainInfoAndModify(4, openId, access_token, "", needModify, callback);

            }
        });
    }

    @Override
    public void importInfoFromWx(Callback<String> callback) {
        obtainInfoFromWx(callback, true);
    }

    @Override
    public void getInfoFromWx(Callback<String> callback) {
        obtainInfoFromWx(callback, false);
    }

    @Override
    public void openMainDevice(final Callback<String> callback) {
        // The listener is stored in MdeviceCache before the phone-account flow starts, so a result
        // reported there reaches this caller. Only success is forwarded; nothing here ever calls
        // onFail.
        MdeviceCache.get().setMainDeviceListener(new IMainDeviceListener() {
            @Override
            public void onSuccess(String state) {
                if (callback != null) {
                    callback.onSuccess(state);
                }
            }
        });

        AccountFlowHelper.startPhoneAccount(PassportApi2.app(), 43);
    }

    private void obtainInfoFromWx(Callback<String> callback, boolean needModify) {
        // The receiver is registered before startWeixinLogin, so a code broadcast sent during the
        // login cannot arrive before anything is listening for it.
        LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(2));
        GetWxCodeReceiver receiver = new GetWxCodeReceiver(callback, needModify);
        LocalBroadcastManager.getInstance(PassportApi2.app()).registerReceiver(receiver, new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        PassportHelper.startWeixinLogin();
    }

    /**
     * The callback is held through a SoftReference. If the callback is reclaimed under memory
     * pressure, softReference.get() returns null and the null-tolerant helpers drop the result
     * without notice.
     */
    private class GetWxCodeReceiver extends BroadcastReceiver {

        boolean needModify;

        SoftReference<Callback<String>> softReference;

        public GetWxCodeReceiver(Callback<String> callback, boolean needModify) {
            this.softReference = new SoftReference<>(callback);
            this.needModify = needModify;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself before looking at the intent. It therefore handles
            // one broadcast per registration, whether that broadcast carries a code or not.
            LocalBroadcastManager.getInstance(PassportApi2.app()).unregisterReceiver(this);

            if (intent != null) {
                String wxCode = intent.getStringExtra("code");
                // A missing intent, a missing "code" extra and an empty code all fall through to
                // the failure path below.
                if (!CommonUtils2.isEmpty(wxCode)) {
                    obtainInfoAndModify(29, "", "", wxCode, needModify, softReference.get());
                    return;
                }
            }
            PassportLog.d("passportModule", "intent is null or wxCode is null");
            String string = PassportApi2.app().getString(PsdkStringRes.psdk_auth_err);
            PToast.toast(PassportApi2.app(), string);
            callbackForFailed(softReference.get(), string);
        }
    }


    private void obtainInfoAndModify(int type, String openId, String access_token, String code, boolean needModify, Callback<String> callback) {
        PassportExtraApi.getThirdExtInfo(type, openId, access_token, code, new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object object) {
                callbackForFailed(callback, object);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // A null body from a successful request is reported as a failure with an empty
                // message.
                if (object == null) {
                    callbackForFailed(callback, "");
                    return;
                }

                String avatar = PsdkJsonUtils.readString(object, "icon");
                String nickName = PsdkJsonUtils.readString(object, "nickname");



                // With needModify, the caller's result comes from the icon and nickname writes
                // rather than from this JSON. Without it, the whole object is returned as a
                // string.
                if (needModify) {
                    changeUserIconAndNickName(avatar, nickName, callback);
                } else {
                    callbackForSuccess(callback, String.valueOf(object));
                }
            }
        });
    }

    /**
     * An empty third-party value counts as "same", so it is never written. Example: avatar "" and
     * nickname "Bob" against a current uname of "Al" give iconSameAsOrg true and userNameSameAsOrg
     * false, so only modifyUsername runs.
     */
    private void changeUserIconAndNickName(final String avatar, final String userName, final Callback<String> callback) {
        final UserInfo.LoginResponse response = PassportApi2.user().getLoginResponse();
        boolean iconSameAsOrg = true;
        if (!CommonUtils2.isEmpty(avatar)) {
            iconSameAsOrg = avatar.equals(response.icon);
        }

        boolean userNameSameAsOrg = true;
        if (!CommonUtils2.isEmpty(userName)) {
            userNameSameAsOrg = userName.equals(response.uname);
        }

        // When both values differ, the icon is written first and the name only after it succeeds.
        // If the icon write fails, the name is stored on LoginFlow and the caller gets the failure
        // without the name ever being sent.
        if (!iconSameAsOrg && !userNameSameAsOrg) {//头像和昵称都不一样
            modifyUserIconUrl(avatar, userName, new Callback<String>() {
                @Override
                public void onFail(Object failInfo) {
                    LoginFlow.get().setToModifyNickName(userName);
                    callbackForFailed(callback, failInfo);
                }

                @Override
                public void onSuccess(String msg) {
                    //去掉设置头像
                    PassportSpStore.setNeedIcon(false);
                    modifyUsername(userName, callback);
                }
            });
        } else if (iconSameAsOrg && userNameSameAsOrg) {//完全一样，不需要修改
            callbackForSuccess(callback, "");
            return;
        } else if (iconSameAsOrg) {//仅仅昵称不一样
            modifyUsername(userName, callback);
        } else {//仅仅头像不一样
            modifyUserIconUrl(avatar, userName, callback);
        }
    }

    /**
     * Requires a non-empty auth cookie. The file is uploaded, the new URL is parsed from the
     * response, and resetIcon is called only when that URL differs from the current icon.
     */
    @Override
    public void modifyUserIcon(final String filePath, final Callback<String> callback) {
        String authCookie = PassportUtils.getAuthcookie();
        if (CommonUtils2.isEmpty(authCookie)) {
            PassportLog.d("passportModule", "authCookie is null");
            callbackForFailed(callback, "authCookie is null, need login");
            return;
        }
        AvatarUploader.postAvatarFile(filePath, authCookie, new ICallback<JSONObject>() {

            @Override
            public void onFailed(Object failInfo) {
                callbackForFailed(callback, failInfo);
            }

            @Override
            public void onSuccess(JSONObject obj) {
                // The upload response is turned back into a string because parsePicUrl takes text,
                // not a JSONObject.
                String iconUrl = AvatarUploader.parsePicUrl(String.valueOf(obj));

                if (CommonUtils2.isEmpty(iconUrl)) {
                    callbackForFailed(callback, "upload failed");
                    PassportLog.d("passportModule", "upload return iconUrl is empth");
                    return;
                }

                if (iconUrl.equals(Passport.getCurrentUser().getLoginResponse().icon)) {
                    callbackForSuccess(callback, null);
                    PassportLog.d("passportModule", "iconUrl is the same with the user");
                    return;
                }

                // No nickname change is pending here, so a failure stores null as the name to
                // modify on LoginFlow.
                modifyUserIconUrl(iconUrl, null, callback);
            }
        });
    }

    /**
     * On failure, toModifyName (which may be null) is kept on LoginFlow. On success, the need-icon
     * flag is cleared and a clone carrying the new icon URL is set as the current user.
     */
    private void modifyUserIconUrl(String iconUrl, final String toModifyName, final Callback<String> callback) {
        PassportExtraApi.resetIcon(iconUrl, new ICallback<Void>() {
            @Override
            public void onFailed(Object failInfo) {
                LoginFlow.get().setToModifyNickName(toModifyName);
                callbackForFailed(callback, failInfo);
            }

            @Override
            public void onSuccess(Void msg) {
                PassportSpStore.setNeedIcon(false);
                UserInfo clone = PassportApi2.cloneUserInfo();
                clone.getLoginResponse().icon = iconUrl;
                PassportApi2.setCurrentUser(clone);
                callbackForSuccess(callback, "");
            }
        });
    }

    @Override
    public void modifyUsername(final String userName, final Callback<String> callback) {
        if (CommonUtils2.isEmpty(userName)) {
            callbackForFailed(callback, "userName is null");
            return;
        }

        if (userName.equals(Passport.getCurrentUser().getLoginResponse().uname)) {
            callbackForSuccess(callback, "");
            PassportLog.d("passportModule", "userName is equal with the User");
            return;
        }

        PassportExtraApi.updateNickname(userName, new ICallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Only the exact text "success" counts as success. An empty body fails with an
                // empty message, and any other body becomes the failure message.
                if (CommonUtils2.isEmpty(response)) {
                    callbackForFailed(callback, "");
                    return;
                }
                if ("success".equals(response)) {
                    UserInfo clone = PassportApi2.cloneUserInfo();
                    clone.getLoginResponse().uname = userName;
                    PassportSpStore.setNeedNickname(false);
                    PassportApi2.setCurrentUser(clone);
                    callbackForSuccess(callback, "");
                } else {
                    String errorString = response;
                    // For "P00181" errors, the text after the first '#' is kept: "P00181#name
                    // taken" becomes "name taken". With no '#', indexOf gives -1, the substring
                    // starts at 0, and the whole string is kept.
                    if (errorString.startsWith("P00181")) {
                        errorString = errorString.substring(errorString.indexOf("#") + 1);
                    }

                    callbackForFailed(callback, errorString);
                }
            }

            @Override
            public void onFailed(Object object) {
                // After a request failure, the wanted name is kept on LoginFlow, just as the icon
                // failure paths do.
                LoginFlow.get().setToModifyNickName(userName);
                callbackForFailed(callback, object);
            }
        });
    }

    @Override
    public boolean isNameDefault() {
        return PassportSpStore.isNeedNickname();
    }

    @Override
    public boolean isGenderDefault() {
        return PassportSpStore.isNeedGender();
    }

    @Override
    public boolean isIconDefault() {
        return PassportSpStore.isNeedIcon();
    }

    @Override
    public boolean isBirthDefault() {
        return PassportSpStore.isNeedBirth();
    }

    @Override
    public boolean isProvinceOrCityDefault() {
        // True if either the province flag or the city flag is still set.
        return PassportSpStore.isNeedProvince() || PassportSpStore.isNeedCity();
    }

    @Override
    public boolean isIntroDefault() {
        return PassportSpStore.isNeedSelfIntro();
    }

    @Override
    public void updatePersonalInfo(String name, String selfIntro, String birthday, String gender, String province, String city, final Callback<String> callback) {
        PassportExtraApi.updatePaopaoInfo(name, selfIntro, birthday, gender, province, city, new ICallback<String>() {
            @Override
            public void onFailed(Object object) {
                callback.onFail(object);
            }

            @Override
            public void onSuccess(String object) {
                callback.onSuccess(object);
            }
        });
    }


    @Override
    public void getCityList(final Callback<JSONObject> callback) {
        PassportExtraApi.getCityList2(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object object) {
                callback.onFail(object);
            }

            @Override
            public void onSuccess(JSONObject obj) {
                callback.onSuccess(obj);
            }
        });
    }

    @Override
    public void baiduBind(Bundle bundle, Callback<PassportExBean> callback) {
        BaiduPassportBinder.getInstance().bind(PassportApi2.app(), bundle, BaiduPassportBinder.genCallback(callback));
    }

    @Override
    public void loginAndBind(String key, Callback callback) {
        BaiduPassportBinder.getInstance().loginAndBind(key, PassportApi2.app(), BaiduPassportBinder.genCallback(callback));
    }

    @Override
    public void customLogin(Bundle bundle, Callback callback) {
        BaiduPassportBinder.getInstance().customLogin(bundle, BaiduPassportBinder.genCallback(callback));
    }

    @Override
    public void doOptLogin(final String s, final Callback callback) {
        ScanOpt.doOptLogin(s, callback);
    }

    @Override
    public void doOPTLoginDirect(final String url, final Callback callback) {
        ScanOpt.doOPTLoginDirect(url, callback);
    }

    @Override
    public boolean ifgoAuthrization(String url) {
        return ScanOpt.ifgoAuthrization(url);
    }

    @Override
    public void onAuthorizationResult(int deny, Callback callback) {
        ScanOpt.onAuthorizationResult(deny, callback);
    }

    @Override
    public void isMdevice(final Callback callback) {
        if (MdeviceCache.get().getMdeviceInfoNew() != null && MdeviceCache.get().getMdeviceInfoNew().master != null) {
            callback.onSuccess(MdeviceCache.get().getMdeviceInfoNew().master.account_state);
        } else {
            MdeviceApiNew.getMdeviceInfo(new ICallback<MdeviceInfoNew>() {
                @Override
                public void onSuccess(MdeviceInfoNew data) {

                    if (data != null && "A00000".equals(data.code)) {
                        // A reply with code "A00000" is cached even when its master is null,
                        // although that case still ends in onFail.
                        MdeviceCache.get().setMdeviceInfoNew(data);
                        if (data != null && data.master != null) {
                            callback.onSuccess(MdeviceCache.get().getMdeviceInfoNew().master.account_state);
                        } else {
                            callback.onFail(null);
                        }
                    } else {
                        callback.onFail(null);
                    }
                }

                @Override
                public void onFailed(Object response) {
                    callback.onFail(null);
                }
            });
        }
    }

    @Override
    public void getDeviceProtectStatus(final Callback callback) {
        MdeviceApi.getDeviceProtectStatus(new ICallback<String>() {
            @Override
            public void onFailed(Object response) {
                if (callback != null) {
                    callback.onFail(response);
                }

            }

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    @Override
    public void checkIfNeedGuidForPaopaoAndCallback(PassportExBean bundle, Callback<Void> callback) {
        checkIfNeedGuidForPaopao(bundle, callback);
    }

    /**
     * If no guide is needed, the callback succeeds at once with null. Otherwise the listener is
     * registered before LiteAccountActivity starts, so the guide's completion reaches the
     * callback. With a null PassportExBean, title, rpage, block and rseat stay ""; with a
     * PassportExBean whose inner bundle is null, they become null.
     */
    protected void checkIfNeedGuidForPaopao(PassportExBean bundle, Callback callback) {
        if (SelfInfoGuideHelper.needSelfInfoGuide()) {
            registerCallbackForPaopao(callback);
            Bundle extraBundle = null;
            String title = "", rpage = "", block = "", rseat = "";
            if (bundle != null) {
                extraBundle = bundle.bundle;
                title = extraBundle != null ? extraBundle.getString("psdk_key_title") : null;
                rpage = extraBundle != null ? extraBundle.getString("rpage") : null;
                block = extraBundle != null ? extraBundle.getString("block") : null;
                rseat = extraBundle != null ? extraBundle.getString("rseat") : null;
            }
            LiteAccountActivity.start(PassportApi2.app(), title, 34, rpage, block, rseat);
        } else {
            callback.onSuccess(null);
        }
    }

    @Override
    public void checkNeedModifySelfInfo(PassportExBean bundle, Callback<String> callback) {
        int nextTime = bundle.bundle.getInt("psdk_key_freeze_time");

        // Result codes: P90 for a negative freeze time, P91 inside the freeze window, P92 when the
        // guide is launched, P93 when no guide is needed.
        if (nextTime < 0) {
            callbackSuccessCode(callback, "P90");
            return;
        }

        long currentMillis = System.currentTimeMillis();
        long lastModifyMillis = PassportSpUtils.getLastCompleteUserInfoTime();

        // nextTime is given in hours
        if (nextTime > 0) {
            // The product is computed in long: 24 hours gives 86,400,000 ms. Values above 596 hours
            // exceed int range.
            if ((currentMillis - lastModifyMillis) <= nextTime * 60L * 60 * 1000) {
                // Example: nextTime 24 with the last completion 10 hours ago gives 36,000,000 ms,
                // which is no more than 86,400,000 ms, so the result is P91.
                callbackSuccessCode(callback, "P91");
                return;
            }
        }

        if (SelfInfoGuideHelper.needSelfInfoGuide()) {
            // "P92" is delivered before the guide opens. When the guide finishes, the listener
            // registered in checkIfNeedGuidForPaopao calls the same callback's onSuccess again,
            // this time with null.
            callbackSuccessCode(callback, "P92");
            // The completion time is recorded when the guide is launched, which starts a new
            // freeze window for the next call.
            PassportSpUtils.setLastCompleteUserInfoTime(currentMillis);
            LoginFlow.get().setNeedShowToastAfterGuide(false);

            checkIfNeedGuidForPaopao(bundle, callback);

        } else {
            callbackSuccessCode(callback, "P93");
        }

    }

    protected void registerCallbackForPaopao(final Callback callback) {
        // The listener removes itself from LoginFlow after its first success, so each registration
        // notifies the callback at most once.
        LoginFlow.get().setOnSelfInfoGuideListener(new IOnSelfInfoGuideListener() {
            @Override
            public void onSuccess(Object o) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                LoginFlow.get().setOnSelfInfoGuideListener(null);
            }
        });
    }

    @Override
    public void sendBaiduAtoken() {
        // Runs only when the user is logged in and the device is not on EMUI. The else-branch
        // writes the same log for both reasons it can be skipped.
        if (PassportApi2.isLogin() && !CommonUtils2.isHuaweiEmui()) { //只有登录后才调generate_opt接口 华为手机不调generate_opt接口
            QYInterflow.generate_opt(1, new GetZalvofenTokenCallback() {
                @Override
                public void onFail() {
                    PassportLog.d("sendBaiduAtoken", "generate_opt onFail");
                }

                @Override
                public void onGetZalvofenToken(String access_token) {
                    // A "token_tobd" click pingback is sent before the token is handed to the SDK
                    // login client.
                    PingbackSender.click("token_tobd", "");
                    PassportLog.d("sendBaiduAtoken", "调用了SapiAccountManager.getInstance().getAccountService().setIqiyiAccessToken: ", access_token);
                    PassportApi2.client().sdkLogin().sendBaiduAtoken(access_token);
                }
            });
        } else {
            PassportLog.d("sendBaiduAtoken", "华为手机不调generate_opt接口");
        }
    }

    @Override
    public void ott_token_bind(String ott_token, Callback callback) {
        ScanOpt.ott_token_bind(ott_token,callback);
    }

    @Override
    public void importContacts(String s, final Callback callback) {
        PassportExtraApi.importContacts2(s, new ICallback<String>() {
            @Override
            public void onFailed(Object o) {
                if (callback != null) {
                    callback.onFail(o);
                }
            }

            @Override
            public void onSuccess(String t) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }
        });
    }

    /**
     * Takes a raw Callback so a String code can be delivered to callbacks of any declared type.
     * callbackForSuccess delegates here, and all three helpers drop null callbacks.
     */
    private static void callbackSuccessCode(Callback callback, String code) {
        if (callback != null) {
            callback.onSuccess(code);
        }
    }

    private static void callbackForSuccess(Callback<String> callback, String msg) {
        callbackSuccessCode(callback, msg);
    }

    private static void callbackForFailed(Callback<String> callback, Object msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }

}
