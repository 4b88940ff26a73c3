/*
 * Connects the passport SDK to the app. The static initPassport runs Passport.init with a
 * PassportConfig built from the app's own getter, HTTP proxy, cache, client, base-core and
 * UI-config objects, and only then registers the callback and adds three extra HTTP API
 * interfaces. As the SDK's IClient it gives fixed region answers and returns one listener and one
 * sdk-login object per client. It also maps share result codes to strings, opens web pages for
 * customer service and bundle-driven actions, and asks the fingerprint module for a fingerprint
 * with optional callbacks. Several hooks are left empty.
 */
package com.iqiyi.pizza.login.passport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.zalvofen.api.IZalvofenApi;
import com.iqiyi.passportsdk.mdevice.IMdeviceApi;
import com.iqiyi.pizza.utils.LoggerKt;
import com.velreren.share.model.ShareResultTransfer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.basecore.constant.ApplicationContext;
import org.velreren.context.QyContext;
import org.velreren.video.module.fingerprint.exbean.FingerPrintCallBack;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class PizzaClient implements IClient {
    /**
     * Created once per client, so listener() returns the same instance on every call.
     */
    private final PizzaListener listenerImpl = new PizzaListener();

    private final PizzaSdkLogin sdkLoginImpl = new PizzaSdkLogin();

    public static void initPassport(Context ctx) {
        // The config gets a fresh PizzaClient, so the instance whose initPassport() reaches this
        // is not the one registered with the SDK.
        Passport.init(ctx, new PassportConfig.Builder()
                .setGetter(new PizzaContext())
                .setHttpProxy(new PizzaHttpProxy())
                .setCache(new PizzaUserCache(ctx))
                .setClient(new PizzaClient())
                .setBaseCore(new PizzaBaseCore())
                .setUIConfig(new PizzaUIConfig())
                .build());
        Passport.setCallback(new PassportCallbackImpl());
        Passport.addHttpApi(IMdeviceApi.class);
        Passport.addHttpApi(IZalvofenApi.class);
        Passport.addHttpApi(IPassportExtraApi.class);
    }

    @Override
    public void initPassport() {
        // Uses the application-wide context from QyContext, so that field has to be set before the
        // SDK calls this.
        initPassport(QyContext.sAppContext);
    }

    @Override
    public boolean isMainlandIP() {
        // The region answers are fixed: mainland is always true and Taiwan mode is always false,
        // whatever the device or network.
        return true;
    }

    @Override
    public boolean isTaiwanMode() {
        return false;
    }

    @Override
    public void getFingerPrint() {
        // No callbacks are passed, so the fingerprint result is only logged at debug level and
        // then dropped.
        createFingerPrint(null, null);
    }

    @Override
    public void pingback(String s) {

    }

    @Override
    public void startOnlineServiceActivity(Activity activity) {
        // The activity argument is not used; the page is launched through openWebPage with a fixed
        // title and address.
        openWebPage("在线客服", "http://cserver.example/mobile/app.html", false);
    }

    @Override
    public void showBillboard(Activity activity) {
        //Don't to do anything
    }

    @Override
    public void getSNSBindList(Context ctx, Handler handler) {
        // to do nothing for this time
    }

    @Override
    public IListener listener() {
        return listenerImpl;
    }

    @Override
    public ISdkLogin sdkLogin() {
        return sdkLoginImpl;
    }

    @Override
    public void handleWeixinShareResp(int errCode) {
        String m_sPlayByResult = null;
        // Example: 0 gives "success", -2 gives "cancel", and any other value, such as -1, gives
        // "failed". The string is then forwarded to ShareResultTransfer.
        switch (errCode) {
            case 0:
                m_sPlayByResult = "success";//分享成功
                break;
            case -2:
                m_sPlayByResult = "cancel";//用户取消分享
                break;
            default:
                m_sPlayByResult = "failed";//分享失败
        }
        ShareResultTransfer.getInstance().transforResult(m_sPlayByResult);
    }
    @Override
    public void handleWeixinShareReq(Activity activity, String transaction) {
    }

    @Override
    public void clientAction(Bundle bundle) {
        // A null bundle, a missing or empty action, or an unknown action does nothing. "webview"
        // opens the title and url from the bundle, and "transition" opens a fixed page with no
        // title.
        if (bundle != null) {
            String action = bundle.getString("action");
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "webview":
                        openWebPage(bundle.getString("title"), bundle.getString("url"), true);
                        break;
                    case "transition":
                        openWebPage(null, "http://m.example/m5/security/transition.html?isHideNav=1&f=VERIFYID", false);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    private void openWebPage(String title, String url, boolean needLogin) {
        // Launches from the application context rather than from a caller activity, and passes
        // title and url on as given, including a null title.
        PWebViewActivity.start(ApplicationContext.app, url, title);
    }

    @Override
    public void sendFeedback(Context ctx, String s, String s1) {
        // to do nothing for this time
    }

    @Override
    public void showTipsDialog(Activity activity, String s, int i) {
        // to do nothing for this time
    }

    /**
     * Unlike the fingerprint reads in PizzaContext, this call ignores the module's return value,
     * so any result arrives only through the callback set below.
     */
    public void createFingerPrint(final Function1<String, Unit> successCallback, final Function1<String, Unit> failedCallback) {
        FingerPrintExBean expbean = new FingerPrintExBean(104);
        // Takes its context from the passport SDK rather than from QyContext.
        expbean.context = Passport.getApplicationContext();
        expbean.callBack = new FingerPrintCallBack() {
            @Override
            public void onSuccess(String s) {
                LoggerKt.debug(PizzaClient.this.getClass(), "getFingerPrint onSuccess.");
                // Either callback may be null; the outcome is logged in both cases.
                if (successCallback != null) {
                    successCallback.invoke(s);
                }
            }

            @Override
            public void onFailed(String s) {
                LoggerKt.debug(PizzaClient.this.getClass(), "getFingerPrint onFailed.");
                if (failedCallback != null) {
                    failedCallback.invoke(s);
                }
            }
        };
        ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(expbean);
    }
}
