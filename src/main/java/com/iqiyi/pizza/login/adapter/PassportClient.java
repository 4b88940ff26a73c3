/*
 * Client hooks handed to the passport SDK. Action bundles and the online service entry open pages
 * in an in-app web view, started from the application context. WeChat share response codes become
 * result strings that go to the share module. The region checks answer fixed values. The client
 * creates one LoginClientListener and one SdkLoginImpl, which the SDK reaches through listener()
 * and sdkLogin().
 */
package com.iqiyi.pizza.login.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.iqiyi.passportsdk.external.IClient;
import com.velreren.share.model.ShareResultTransfer;

import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.basecore.constant.ApplicationContext;

public class PassportClient implements IClient {

    /**
     * Both are created once in the constructor and are final, so listener() and sdkLogin() return
     * the same instances on every call.
     */
    private final LoginClientListener listener;
    private final SdkLoginImpl sdkLoginHelper;

    public PassportClient() {
        listener = new LoginClientListener();
        sdkLoginHelper = new SdkLoginImpl();
    }
    @Override
    public void initPassport() {

    }

    @Override
    public void showBillboard(Activity activity) {

    }

    @Override
    public void clientAction(Bundle data) {
        // A null bundle, or one whose action is missing or empty, is ignored. An action value that
        // matches neither case falls through the switch with no effect.
        if (data != null) {
            String action = data.getString("action");
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    // transition opens a fixed verification page and passes a null title.
                    case "transition":
                        String url2 = "http://m.video-site.example/m5/security/transition.html?isHideNav=1&f=VERIFYID";
                        openWebPage(null, url2, false);
                        break;
                    // webview reads url and title from the bundle; either one is null if its key
                    // is absent.
                    case "webview":
                        String url = data.getString("url");
                        String title = data.getString("title");
                        openWebPage(title, url, true);
                        break;
                }
            }
        }
    }

    private void openWebPage(String title, String url, boolean useTitle) {
        // Launching from the application context means callers need no activity at hand.
        PWebViewActivity.startWithTitle(ApplicationContext.application, url, title);
    }

    @Override
    public void startOnlineServiceActivity(Activity activity) {
       // Opens the online service page through openWebPage, with a fixed title.
       openWebPage("在线客服", "http://cserver.video-site.example/mobile/app.html", false);
    }

    @Override
    public void sendFeedback(Context mActivity, String username, String userId) {

    }

    /**
     * The region answers are fixed: never global mode, never Taiwan mode, and always a mainland
     * IP.
     */
    @Override
    public boolean isGlobalMode() {
        return false;
    }

    @Override
    public boolean isTaiwanMode() {
        return false;
    }

    @Override
    public boolean isMainlandIP() {
        return true;
    }


    @Override
    public void pingback(String key) {

    }

    @Override
    public void showTipsDialog(Activity activity, String message, int type) {

    }

    @Override
    public void handleWeixinShareResp(int errCode) {
        String result = "";
        // Maps the share response code to a string. For example, 0 gives success, -2 gives cancel,
        // and any other code, such as -1, gives failed.
        switch (errCode) {
            case 0:
                result = "success";
                break;
            case -2:
                result = "cancel";
                break;
            default:
                result = "failed";
                break;
        }

        // The result string is sent to the shared ShareResultTransfer instance.
        ShareResultTransfer.getInstance().transforResult(result);
    }

    @Override
    public void handleWeixinShareReq(Activity activity, String transaction) {

    }

    @Override
    public IListener listener() {
        return listener;
    }

    @Override
    public ISdkLogin sdkLogin() {
        return sdkLoginHelper;
    }

    @Override
    public void getSNSBindList(Context context, Handler handler) {

    }

    @Override
    public void getFingerPrint() {

    }
}
