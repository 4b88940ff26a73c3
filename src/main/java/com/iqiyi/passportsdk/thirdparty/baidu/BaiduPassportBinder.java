/*
 * Drives account binding and custom login against the Baidu passport service for a user who is
 * already logged in locally. Each entry point first checks local login state. It then fetches an
 * access token and phone through ThirdpartyApi.getAtokenAndPhone and hands them to the SDK login
 * client, and results reach a BaiduBindCallback as numeric failure codes. The singleton keeps the
 * latest callback and a weak context reference. onActivityResult, called after the authorization
 * screen returns, reports to whichever callback the most recent bind or customLogin stored.
 */
package com.iqiyi.passportsdk.thirdparty.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import com.iqiyi.passportsdk.utils.PassportLog;

import passport.core.PassportApi2;
import app.util.CommonUtils2;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public class BaiduPassportBinder {
    private static final String TAG = "BaiduPassportBinder-->";
    /**
     * Held weakly so the singleton does not keep the caller's Context alive; it is passed on to
     * baiduSSO.
     */
    private WeakReference<Context> contextRef;
    private static BaiduPassportBinder sInstance;
    /**
     * Request codes matched in onActivityResult: REQUEST_LOGIN failures report 105 or 106,
     * REQUEST_BIND failures report 103 or 104.
     */
    public static final int REQUEST_LOGIN = 2015;
    public static final int REQUEST_BIND = 2016;
    /**
     * Last callback stored by bind or customLogin; each new call overwrites it, and both the
     * network callbacks and onActivityResult read it when they fire.
     */
    private BaiduBindCallback callback;

    /**
     * Private so that initBaiduSapi runs only when getInstance first creates the instance.
     */
    private BaiduPassportBinder() {
        PassportApi2.client().sdkLogin().initBaiduSapi();
    }

    /**
     * Adapts a BaiduBindCallback to the generic Callback: a failure forwards its numeric state,
     * and a success packs uid and bduss into a PassportExBean obtained from PassportExBean.obtain.
     */
    public static BaiduBindCallback genCallback(final Callback callback) {
        return new BaiduBindCallback() {
            @Override
            public void onFailure(int state) {
                PassportLog.d(TAG, "onFailure,state:%s", state);
                callback.onFail(state);
            }

            @Override
            public void onSuccess(String uid, String bduss) {
                PassportLog.d(TAG, "uid:%s,bduss:%s", uid, bduss);
                PassportExBean exBean = PassportExBean.obtain();
                exBean.bduid = uid;
                exBean.bduss = bduss;
                callback.onSuccess(exBean);
            }
        };
    }


    /**
     * Synchronized lazy creation, so concurrent first calls still build a single instance.
     */
    public static synchronized BaiduPassportBinder getInstance() {
        if (sInstance == null) {
            sInstance = new BaiduPassportBinder();
        }
        return sInstance;
    }

    /**
     * Fails with 100 when there is no login response or its cookie_qencry is empty, leaving stored
     * state untouched; otherwise it stores context and callback before the network request.
     */
    public void bind(final Context context, final Bundle bundle, final BaiduBindCallback callback) {
        UserInfo userInfo = PassportApi2.user();
        //先判断本地登录-_-|||
        if (userInfo.getLoginResponse() == null || TextUtils.isEmpty(userInfo.getLoginResponse().cookie_qencry)) {
            //QIYILOGIN
            callback.onFailure(100);
            return;
        }
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        ThirdpartyApi.getAtokenAndPhone(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                String aToken = json.optString("access_token");
                // The login may have ended while the request was in flight, so the response is
                // checked again before the user id is read.
                if (PassportApi2.user().getLoginResponse() == null) {
                    BaiduPassportBinder.this.callback.onFailure(100);
                    return;
                }
                String uid = PassportApi2.user().getLoginResponse().getUserId();
                String phone = json.optString("phone");
                // optString yields the literal text "null" for a JSON null, so both fields are
                // turned into empty strings rather than sent as that text.
                if ("null".equals(aToken)) {
                    aToken = "";
                }
                if ("null".equals(phone)) {
                    phone = "";
                }
                PassportApi2.client().sdkLogin().baiduSSO(aToken, uid, phone, bundle, contextRef,
                        BaiduPassportBinder.this.callback);
            }

            @Override
            public void onFailed(Object o) {
                // Any failure of the token request maps to code 101.
                BaiduPassportBinder.this.callback.onFailure(101);
            }
        });
    }


    /**
     * Needs a logged-in user, otherwise it reports 100; both access token and phone must be
     * non-empty, or the success path reroutes to onFailed and reports 101.
     */
    public void customLogin(final Bundle bundle, final BaiduBindCallback callback) {
        if (!PassportApi2.isLogin()) {
            PassportLog.d(TAG, "FailureState.QIYILOGIN");
            callback.onFailure(100);
            return;
        }
        this.callback = callback;
        //调网络
        PassportLog.d(TAG, "bundle:%s", String.valueOf(bundle));
        ThirdpartyApi.getAtokenAndPhone(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                PassportLog.d(TAG, "json:%s", json.toString());
                String aToken = json.optString("access_token");
                String phone = json.optString("phone");
                if (CommonUtils2.isEmpty(aToken) || CommonUtils2.isEmpty(phone)) {
                    onFailed("null");
                    return;
                }
                PassportApi2.client().sdkLogin()
                        .baiduCustomLogin(aToken, phone, bundle, BaiduPassportBinder.this.callback);

            }

            @Override
            public void onFailed(Object o) {
                PassportLog.d(TAG, "onFailed,o:%s", String.valueOf(o));
                BaiduPassportBinder.this.callback.onFailure(101);
            }
        });
    }

    /**
     * A non-empty token wins, and only when it is empty does the stored cookie_qencry serve as
     * fallback; every failure path here, network errors included, reports 100.
     */
    public void loginAndBind(final String token, final Context context, final BaiduBindCallback cb) {
        UserInfo userInfo = PassportApi2.user();

        //先判断本地登录-_-|||
        String cookie = token;
        if (TextUtils.isEmpty(token)) {
            if (userInfo.getLoginResponse() != null)
                cookie = userInfo.getLoginResponse().cookie_qencry;
        }
        if (TextUtils.isEmpty(cookie)) {
            //QIYILOGIN
            cb.onFailure(100);
            return;
        }

        PassportApi2.loginByAuth(cookie, new RequestCallback() {
            @Override
            public void onSuccess() {
                // After auth login succeeds a login response exists, so bind can pass its check;
                // it runs with no bundle.
                bind(context, null, cb);
            }

            @Override
            public void onFailed(String code, String msg) {
                //失败给个-_-||登录失败
                cb.onFailure(100);
            }

            @Override
            public void onNetworkError() {
                cb.onFailure(100);
            }
        });
    }

    /**
     * Does nothing until bind or customLogin has stored a callback; request codes other than the
     * two constants are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (callback == null)
            return;
        if (requestCode == REQUEST_BIND) {
            if (resultCode == Activity.RESULT_OK) {
                //绑定成功
                PassportApi2.client().sdkLogin().onBaiduSSOSuccess(callback);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //用户取消授权页面
                callback.onFailure(103);
            } else {
                //用户点击授权页面绑定失败
                callback.onFailure(104);
            }
        } else if (requestCode == REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                //单点登录成功
                PassportApi2.client().sdkLogin().onBaiduSSOSuccess(callback);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //用户取消授权页面，
                callback.onFailure(105);
            } else {
                //用户点击授权页面失败，
                callback.onFailure(106);
            }
        }
    }
}
