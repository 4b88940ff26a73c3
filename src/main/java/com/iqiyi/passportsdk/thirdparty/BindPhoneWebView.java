/*
 * Hosts the H5 pages for binding a phone number and for verifying a new device, and exposes two
 * JavaScript objects, newDevice and bindPhone, that those pages call with a result. Each bridge
 * call is posted to the view's thread. It is dropped unless the current page URL passes isAppUrl,
 * and on success it updates login state. It then reports true or false to the single
 * BindResultListener set through setBindResultListener. Every constructor registers the bridges
 * after EzWebView has applied its settings and clients.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.ExceptionLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneWebView extends EzWebView {

    public BindPhoneWebView(Context context) {
        super(context);
        addJS();
    }

    @SuppressLint("AddJavascriptInterface")
    private void addJS() {
        // Both bridges are added on every constructor path, so scripts in any page loaded
        // afterwards see the names newDevice and bindPhone.
        addJavascriptInterface(new NewDeviceInterface(), "newDevice");
        addJavascriptInterface(new BindPhoneInterface(), "bindPhone");
    }

    /**
     * Both loaders read the URL from PassportUtil at call time, so either page can be loaded into
     * the same view. That URL's host must be accepted by isAppUrl, or every bridge result from the
     * page is ignored.
     */
    public void loadBindPhone() {
        loadUrl(PassportUtil.getBindPhoneH5Url());
    }

    public void loadVerifyNewDevice() {
        loadUrl(PassportUtil.getNewDeviceH5Url());
    }

    class NewDeviceInterface {

        @JavascriptInterface
        public void bindResult(final boolean success, final String msg) {
            // JavaScript bridge methods are called on a WebView background thread, so the work is
            // posted to the view's thread, where getUrl and the listener can be used.
            post(new Runnable() {
                @Override
                public void run() {
                    if (!isAppUrl(getUrl())) {
                        return;
                    }
                    // On success msg must be a JSON login response. It is parsed, then the user is
                    // logged in with the area code and phone kept in LoginFlow for the new-device
                    // flow, and only then does the listener get true. Malformed JSON or a null
                    // parse result reports false and stops here.
                    if (success) {
                        try {
                            JSONObject json = new JSONObject(msg);
                            UserInfo.LoginResponse loginResponse = new LoginResponseParser(1).parse(json);
                            if (loginResponse == null) {
                                if (bindResultListener != null) {
                                    bindResultListener.onBindResult(false);
                                }
                                return;
                            }
                            LoginManager.getInstance().onGetUserInfoAndPhone(loginResponse, LoginFlow.get().getNewdevice_areaCode(),
                                    LoginFlow.get().getNewdevice_phone(), false);
                        } catch (JSONException e) {
                            ExceptionLogger.logException(e);
                            if (bindResultListener != null) {
                                bindResultListener.onBindResult(false);
                            }
                            return;
                        }
                    }

                    // Reached either when success is false, in which case the listener gets false
                    // and login state is untouched, or after the login above succeeded.
                    if (bindResultListener != null) {
                        bindResultListener.onBindResult(success);
                    }
                }
            });
        }
    }

    class BindPhoneInterface {

        @JavascriptInterface
        public void bindResult(final boolean success, final String msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!isAppUrl(getUrl())) {
                        return;
                    }
                    if (success) {
                        // Unlike the new-device bridge, msg is not read here. Precondition: a user
                        // is logged in, so getLoginResponse yields a response to mark with
                        // bind_type "3" before logging in again with the stored auth cookie.
                        UserInfo.LoginResponse resp = PassportApi2.user().getLoginResponse();
                        resp.bind_type = "3";
                        // loginByAuth gets no callback, and the listener below is told the page's
                        // result right after this call.
                        PassportApi2.loginByAuth(PassportUtils.getAuthcookie(), null);
                    }

                    if (bindResultListener != null) {
                        bindResultListener.onBindResult(success);
                    }
                }
            });
        }
    }

    /**
     * Single listener shared by both bridges; while it is null, results are dropped after any
     * login work is done.
     */
    private BindResultListener bindResultListener;

    public void setBindResultListener(BindResultListener bindResultListener) {
        this.bindResultListener = bindResultListener;
    }

    public interface BindResultListener {
        void onBindResult(boolean success);
    }

    public BindPhoneWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJS();
    }

    public BindPhoneWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addJS();
    }

}
