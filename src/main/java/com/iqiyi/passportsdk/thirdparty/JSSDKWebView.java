/*
 * WebView that exposes one bridge object through which app pages send JSON commands and receive
 * JSON replies. Each invoke call is posted to the view's thread and dropped unless the current
 * page passes isAppUrl. invokeJson then parses it and dispatches on its type. Init-page replies
 * with login and device data, sync-user replaces the auth cookie and replies with a result, and
 * close-page and set-title go to the host's uiCallback. Replies go out through callJsMethod, which
 * loads a javascript: URL that calls window.iqiyi.invoke in the page.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.iqiyi.passportsdk.model.UserInfo;

import passport.core.PassportUtils;
import passport.core.PassportApi2;
import passport.login.LoginManager2;
import app.util.PassportLog2;
import app.util.FingerPrintHelper;
import app.util.CommonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class JSSDKWebView extends EzWebView {
    public static final String TAG = "JSSDKWebView";
    public static final String JSBRIDGE_CLOSE_PAGE = "JSBRIDGE_CLOSE_PAGE";
    public static final String JSBRIDGE_INIT_PAGE = "JSBRIDGE_INIT_PAGE";
    public static final String JSBRIDGE_SYNC_USER = "JSBRIDGE_SYNC_USER";
    public static final String JSBRIDGE_SET_TITLE = "JSBRIDGE_SET_TITLE";

    /**
     * Result codes placed in the result field of replies.
     */
    private final int mResultFail = 0;
    private final int mResultSuccess = 1;
    private final int mResultCancel = 2;

    public JSSDKWebView(Context context) {
        super(context);
        addJS();
    }

    @SuppressLint("AddJavascriptInterface")
    private void addJS() {
        addJavascriptInterface(new IqiyiJsBridge(), "IqiyiJsBridge");
    }

    /**
     * Expects an object with "type", an optional "request" object and, for titles, "title".
     * Unparseable JSON or an empty type is logged and ignored, and an unknown type falls through
     * the switch with no reply. A missing request is passed on as null.
     */
    private void invokeJson(String strJson) {
        JSONObject json;
        try {
            json = new JSONObject(strJson);
        } catch (JSONException e) {
            PassportLog2.printFormattedLog(TAG, "json error : json = ", strJson);
            return;
        }
        String type = json.optString("type");
        if (CommonUtils2.isEmpty(type)) {
            PassportLog2.printLog(TAG, "type is empty");
            return;
        }

        PassportLog2.printFormattedLog(TAG, "json = ", strJson);
        JSONObject request = json.optJSONObject("request");

        // Only INIT_PAGE and SYNC_USER reply to the page; CLOSE_PAGE and SET_TITLE do nothing
        // while uiCallback is null.
        switch (type) {
        case JSBRIDGE_INIT_PAGE:
            initPage();
            break;
        case JSBRIDGE_SYNC_USER:
            updateUserAuthCookie(request);
            break;
        case JSBRIDGE_CLOSE_PAGE:
            if (uiCallback != null) {
                uiCallback.onClosePage(request);
            }
            break;
        case JSBRIDGE_SET_TITLE:
            if (uiCallback != null) {
                uiCallback.setTitle(json.optString("title"));
            }
        }
    }

    private class IqiyiJsBridge {
        @JavascriptInterface
        public void invoke(final String json) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Only the app's own pages get the login and device data or close with a token.
                    if (isAppUrl(getUrl())) {
                        invokeJson(json);
                    }
                }
            });
        }
    }

    /**
     * Builds {"type":apiType,"response":{"result":result,"msg":msg,"data":data}}. JSONObject.put
     * removes a key whose value is null, so a null msg or data leaves that key out of the reply.
     */
    public void callJsMethod(String apiType, int result, String msg, JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("result", result);
            jsonData.put("msg", msg);
            jsonData.put("data", data);
            jsonObject.put("type", apiType);
            jsonObject.put("response", jsonData);
        } catch (JSONException e) {
            PassportLog2.printLog(TAG, "callJsMethod error : " + e.getMessage());
            return;
        }

        // 转义单引号，避免内容跳出 JS 字符串
        String str = "javascript:window.iqiyi.invoke('" + jsonObject.toString().replace("'", "\\'") + "')";
        PassportLog2.printFormattedLog(TAG, "callJsMethod : js = ", str);
        // Loading a javascript: URL runs the script in the current page instead of navigating.
        loadUrl(str);
    }

    /**
     * Login fields are added only when a user is logged in and the login response is non-null. The
     * device fields and the type are added in every case. A JSONException stops filling, but the
     * partly built object is still sent with result 1.
     */
    protected void initPage() {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            if (PassportApi2.isLogin()) {
                UserInfo.LoginResponse loginResponse = PassportApi2.user().getLoginResponse();
                if (loginResponse != null) {
                    data.put("uid", loginResponse.getUserId());
                    data.put("user_name", loginResponse.uname);
                    data.put("email", loginResponse.email);
                    data.put("nickname", loginResponse.uname);
                    data.put("pru", loginResponse.getUserId());
                    data.put("type", loginResponse.accountType);
                    data.put("pnickname", loginResponse.uname);
                    data.put("env", false);
                    data.put("icon", loginResponse.icon);
                    data.put("gender", loginResponse.gender);
                    data.put("isvip", PassportUtils.isVipValid());
                    // viplevel is added only when VIP data exists, so the page receives it only
                    // for those users.
                    if (loginResponse.vip != null) {
                        data.put("viplevel", loginResponse.vip.level);
                    }

                    jsonObject.put("P00001", loginResponse.cookie_qencry);
                    jsonObject.put("P00002", data);
                    jsonObject.put("P00003", loginResponse.getUserId());
                }
            }
            jsonObject.put("type", CommonUtils2.isPpsPackage(getContext()) ? "pps" : "iqiyi");
            jsonObject.put("deviceId", CommonUtils2.getQyIdV2());
            jsonObject.put("qyID", CommonUtils2.getQyId());
            jsonObject.put("dfp", FingerPrintHelper.getFingerPrint());
            jsonObject.put("version", CommonUtils2.getVersionName(getContext()));
            jsonObject.put("deviceType", "GPhone");
        } catch (JSONException e) {
            PassportLog2.printLog(TAG, e.getMessage());
        }
        callJsMethod(JSBRIDGE_INIT_PAGE, 1, null, jsonObject);
    }

    /**
     * Does nothing and sends no reply when nobody is logged in. Otherwise a non-empty authcookie
     * from the request replaces the stored cookie, resets the VIP suspend state and replies with
     * result 1. A missing request or an empty cookie replies with result 0 and a message.
     */
    protected void updateUserAuthCookie(JSONObject request) {
        PassportLog2.printLog(TAG, "updateUserAuthCookie");
        if (!PassportApi2.isLogin()) {
            return;
        }
        String authcookie = null;
        if (request != null) {
            authcookie = request.optString("authcookie");
        }
        if (!CommonUtils2.isEmpty(authcookie)) {
            LoginManager2.getInstance().updateCookieQencry(authcookie);
            PassportUtils.setVipSuspendNormal();
            callJsMethod(JSBRIDGE_SYNC_USER, mResultSuccess, null, null);
        } else {
            callJsMethod(JSBRIDGE_SYNC_USER, mResultFail, "authcookie is null", null);
        }
    }

    /**
     * Set by the host to handle close and title commands; it is only called from the posted bridge
     * work on the view's thread.
     */
    public IUICallback uiCallback;

    public interface IUICallback {
        void onClosePage(JSONObject json);

        void setTitle(String title);
    }

    public JSSDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJS();
    }

    public JSSDKWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addJS();
    }

}
