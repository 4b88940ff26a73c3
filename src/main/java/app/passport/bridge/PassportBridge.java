/*
 * Implements PassportProvider mostly by forwarding queries to the passport module from
 * ModuleManager, each query named by an integer action in a PassportExBean. The fingerprint comes
 * from the fingerprint module and the device id from QyContext, both using the context held by the
 * FinanceSdk singleton. Navigation methods either start account activities in the host package
 * through explicit intents, or configure a web container and open it through ActivityRouter. The
 * remaining getters return fixed values.
 */
package app.passport.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.pizza.BooleanConstants;
import com.iqiyi.pizza.R;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.utils.ConvertOldWebViewConf2NewConf;

import app.finance.FinanceSdk;
import app.log.Logger2;
import app.passport.api.PassportProvider;
import app.sdk.launch.LaunchOptions;

import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.context.QyContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class PassportBridge implements PassportProvider {

    /**
     * Wraps an action code in a PassportExBean so the passport module knows which value to return.
     */
    private static PassportExBean obtainBean(int action) {
        return PassportExBean.obtain(action);
    }

    private static ICommunication<PassportExBean> getPassportModule2() {
        return ModuleManager.getInstance().getPassportModule();
    }

    @Override
    public String getUserId() {
        // A null or empty id from the module is returned as "".
        String data = (String) getPassportModule2().getDataFromModule(obtainBean(103));
        return TextUtils.isEmpty(data)?"":data;
    }


    @Override
    public boolean isLogin() {
        // The module's answer is cast to Boolean and unboxed directly.
        return ((Boolean) (getPassportModule2().getDataFromModule(obtainBean(100))));
    }

    @Override
    public String getUserToken() {
        // The token, and likewise the icon, name and phone below, are returned exactly as the
        // module gives them, without the empty-to-"" mapping used for the user id.
        return ((String) (getPassportModule2().getDataFromModule(obtainBean(102))));
    }


    @Override
    public String getClientType() {
        // The client type depends only on whether ApkInfoUtil.isPpsPackage is true for the SDK's
        // application context.
        if (ApkInfoUtil.isPpsPackage(FinanceSdk.getInstance().context)) {
            return "MOBILE_ANDROID_PPS";
        } else {
            return "MOBILE_ANDROID_IQIYI";
        }
    }

    @Override
    public String getDfp() {
        // Action 101 is sent to the fingerprint module, and the bean's context field is set before
        // the query is made.
        FingerPrintExBean fingerPrintExBean = new FingerPrintExBean(101);
        fingerPrintExBean.context = FinanceSdk.getInstance().context;
        return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintExBean);
    }

    @Override
    public String getUserIcon() {
        return ((String) (getPassportModule2().getDataFromModule(obtainBean(105))));
    }

    @Override
    public String getUserName() {
        return ((String) (getPassportModule2().getDataFromModule(obtainBean(104))));
    }

    @Override
    public String getUserPhone() {
        return ((String) (getPassportModule2().getDataFromModule(obtainBean(106))));
    }

    @Override
    public boolean isDebug() {
        return BooleanConstants.DEBUG;
    }

    @Override
    public String getUserType() {
        // Uses the same package check as getClientType and returns "2" when it is true and "1"
        // otherwise.
        if (ApkInfoUtil.isPpsPackage(FinanceSdk.getInstance().context)) {
            return "2";
        } else {
            return "1";
        }
    }

    @Override
    public void openPage(Context context, LaunchOptions options) {
        // A null options object opens nothing.
        if(options == null) return;
        WebViewConfiguration.Builder builder = new WebViewConfiguration.Builder();
        builder.setDisableAutoAddParams(true);
        builder.setTitle(options.getLabel());
        builder.setOnlyInvokeVideo(true);
        if (!TextUtils.isEmpty(options.getUri())) {
            builder.setLoadUrl(options.getUri());
        }
        // Either autoStart or fullscreen switches the page to the alternative window class;
        // otherwise the builder's default is kept.
        if (options.isAutoStart() || options.isFullscreen()) {
            builder.setWndClassPackageClassName("com.iqiyi.pay.webview.QYWebWndClassImplAllSub");
        }
        builder.setBridgerClassPackageClassName("com.iqiyi.webcontainer.interactive.QYWebContainerBridger");
        // A silent launch asks the container to load the page in the background.
        builder.setShouldLoadPageInBg(options.isSilent());
        // The builder's configuration is converted to the newer form and passed to the web
        // container route under the "_$$_navigation" key.
        CommonWebViewConfiguration commonWebViewConfiguration = ConvertOldWebViewConf2NewConf.OldWebViewConf2NewConf(builder.build());
        QYIntent intent = new QYIntent("iqiyi://router/qy_web_container");
        intent.withParams("_$$_navigation", commonWebViewConfiguration);
        ActivityRouter.getInstance().start(context, intent);
    }

    @Override
    public void changePhone(Activity mActivity) {
        // changePhone, bindPhone and the non-Qidian branch of loginUser all open
        // PhoneAccountActivity and differ only in the "actionid" extra (18, 3 and 1). Failures
        // such as a missing activity are logged, not thrown.
        try {
            Intent intent = new Intent();
            intent.setPackage(FinanceSdk.getInstance().context.getPackageName());
            intent.setClassName(FinanceSdk.getInstance().context.getPackageName(),"org.velreren.android.video.ui.account.PhoneAccountActivity");
            intent.putExtra("actionid", 18);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Logger2.log(e);
        }
    }

    @Override
    public String getDeviceId() {
        return QyContext.getDeviceId(FinanceSdk.getInstance().context);
    }

    @Override
    public void bindPhone(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setPackage(FinanceSdk.getInstance().context.getPackageName());
            intent.setClassName(FinanceSdk.getInstance().context.getPackageName(),"org.velreren.android.video.ui.account.PhoneAccountActivity");
            intent.putExtra("actionid", 3);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger2.log(e);
        }
    }

    @Override
    public void loginUser(Activity mActivity, boolean isQidianFinance) {
        // The Qidian branch opens LiteAccountActivity with a title extra. It sets no package and
        // has no catch around startActivity, unlike the other branch.
        if (isQidianFinance) {
            Intent intent = new Intent();
            intent.setClassName(FinanceSdk.getInstance().context.getPackageName(), "org.velreren.android.video.ui.account.lite.LiteAccountActivity");
            intent.putExtra("actionid", 1);
            intent.putExtra("title", mActivity.getString(R.string.p_login_buy_vip));
            mActivity.startActivity(intent);
        } else {
            try {
                Intent intent = new Intent();
                intent.setPackage(FinanceSdk.getInstance().context.getPackageName());
                intent.setClassName(FinanceSdk.getInstance().context.getPackageName(),"org.velreren.android.video.ui.account.PhoneAccountActivity");
                intent.putExtra("actionid", 1);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                Logger2.log(e);
            }
        }
    }

    @Override
    public void toRegisterPage(Context context, String phone, String s) {
        if (context == null) return;
        TextUtils.isEmpty(phone);
    }

    /**
     * This getter and the ones after it return constants compiled into the class, not values read
     * from the module or the device.
     */
    @Override
    public String getAppVersion() {
        return "2.7.1";
    }

    @Override
    public String getAgentType() {
        return "281";
    }

    @Override
    public String getPtid() {
        return "02023651010000000000";
    }

    @Override
    public String getPublicKey() {
        return "8983556970082806072261113298370959076142893170423488416059191100210358114802049032983889493302173157165863643606239492524847800665553743035328512591065037";
    }

    @Override
    public int getSdkType() {
        return 12;
    }

}
