/*
 * Supplies a finance library's base interface with data and navigation from the host app. User
 * details come from the passport module through ModuleManager: each getter builds a request with
 * obtainExBean and casts whatever object comes back, and the device fingerprint is fetched the
 * same way from the fingerprint module. The navigation methods build an explicit Intent, or a
 * router QYIntent, and start it from the given Activity or Context. Several methods read
 * QYFinanceManager.getInstance().mContext, so that context must be set before they are called,
 * while the rest return fixed values.
 */
package com.iqiyi.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.external.api.interfaces.IQYFBaseInterface;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.pay.QYFinanceManager;
import com.iqiyi.pizza.BuildConfig;
import com.iqiyi.pizza.R;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.utils.ConvertOldWebViewConf2NewConf;

import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.context.QyContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class IQYPayBaseInterfaceImpl implements IQYFBaseInterface {

    /**
     * Wraps PassportExBean.obtain so that each query below only has to name its request code.
     */
    private static PassportExBean obtainExBean(int what) {
        return PassportExBean.obtain(what);
    }

    /**
     * Looked up on every call, so each query goes to whatever passport module ModuleManager holds
     * at that moment.
     */
    private static ICommunication<PassportExBean> passportModule() {
        return ModuleManager.getInstance().getPassportModule();
    }

    @Override
    public int getAppType() {
        return 12;
    }

    @Override
    public void toWebview(final Context context, QYPayWebviewBean qyPayWebviewBean) {
        // A null bean is ignored silently: no page opens and the caller is told nothing.
        if (qyPayWebviewBean == null) {
            return;
        }

        WebViewConfiguration.Builder builder = new WebViewConfiguration.Builder();
        boolean shouldAppendCommonParam = true;
        builder.setDisableAutoAddParams(shouldAppendCommonParam);// 禁用自动添加参数
        builder.setLoadUrl(qyPayWebviewBean.getUrl());
        builder.setOnlyInvokeVideo(true);

        // The title is set only when it is non-empty, so a null or empty title leaves the
        // builder's default in place.
        if (!TextUtils.isEmpty(qyPayWebviewBean.getTitle())) {
            builder.setTitle(qyPayWebviewBean.getTitle());
        }

        // Credit-card and loan pages get a separate window class, and every other page keeps the
        // builder's default.
        if (qyPayWebviewBean.isCreditCard() || qyPayWebviewBean.isLoan()) {
            builder.setWndClassPackageClassName("com.iqiyi.pay.webview.QYWebWndClassImplAllSub");
        }

        builder.setBridgerClassPackageClassName("com.iqiyi.webcontainer.interactive.QYWebContainerBridger");
        builder.setHaveMoreOperationView(qyPayWebviewBean.isHaveMoreOpts());

        // The old-style configuration is converted to CommonWebViewConfiguration and passed to the
        // router under the navigation key, which is where the web container route reads it.
        CommonWebViewConfiguration commonWebViewConfiguration = ConvertOldWebViewConf2NewConf.OldWebViewConf2NewConf(builder.build());
        QYIntent webContainerIntent = new QYIntent("iqiyi://router/qy_web_container");
        webContainerIntent.withParams("_$$_navigation", commonWebViewConfiguration);
        ActivityRouter.getInstance().start(context, webContainerIntent);
    }

    @Override
    public boolean getUserIsLogin() {
        // The module result is cast straight to boolean, so the module must return a Boolean for
        // request code 100.
        return (boolean) passportModule().getDataFromModule(obtainExBean(100));
    }

    @Override
    public String getUID() {
        String uid = (String) passportModule().getDataFromModule(obtainExBean(103));
        // Null and empty ids both become "", so callers never get null from this method.
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        return uid;
    }

    @Override
    public String getUserAuthCookie() {
        return (String) passportModule().getDataFromModule(obtainExBean(102));
    }

    @Override
    public String getUserName() {
        return (String) passportModule().getDataFromModule(obtainExBean(104));
    }

    @Override
    public String getUserIcon() {
        return (String) passportModule().getDataFromModule(obtainExBean(105));
    }

    @Override
    public String getUserPhone() {
        return (String) passportModule().getDataFromModule(obtainExBean(106));
    }

    @Override
    public String getClientVersion() {
        return "2.4.5";
    }

    @Override
    public String getQiyiId() {
        // Uses the finance manager's stored context, not a caller's, so it depends on that context
        // having been set.
        return QyContext.getQiyiId(QYFinanceManager.getInstance().mContext);
    }

    @Override
    public boolean isGoogleChannel() {
        return false;
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.PIZZA_DEBUG;
    }

    @Override
    public String getRSAKey() {
        return "8983556970082806072261113298370959076142893170423488416059191100210358114802049032983889493302173157165863643606239492524847800665553743035328512591065037";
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
    public void bindPhone(Activity activity) {
        // Opens the phone account screen inside this app's own package, and any exception thrown
        // while building or starting the intent is logged with DbLog rather than rethrown.
        try {
            Intent intent = new Intent();
            intent.setPackage(QYFinanceManager.getInstance().mContext.getPackageName());
            intent.setClassName(QYFinanceManager.getInstance().mContext.getPackageName(), "org.velreren.android.video.ui.account.PhoneAccountActivity");
            intent.putExtra("actionid", 3);
            activity.startActivity(intent);
        } catch (Exception e) {
            DbLog.e(e);
        }
    }

    @Override
    public void changePhone(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setPackage(QYFinanceManager.getInstance().mContext.getPackageName());
            intent.setClassName(QYFinanceManager.getInstance().mContext.getPackageName(), "org.velreren.android.video.ui.account.PhoneAccountActivity");
            // Opens the same screen as bindPhone; only the actionid extra differs, 18 here and 3
            // there.
            intent.putExtra("actionid", 18);
            activity.startActivity(intent);
        } catch (Exception e) {
            DbLog.e(e);
        }
    }

    @Override
    public String getWeiXinAppId() {
        return "YOUR_WEIXIN_APP_ID";
    }

    @Override
    public void loginUser(Activity activity, boolean supportSms) {
        // The lite branch opens a separate login activity and passes a title read from the
        // activity's string resources, while the other branch opens the phone account screen with
        // the same actionid of 1.
        if (supportSms) {//lite
            Intent intent = new Intent();
            intent.setClassName(QYFinanceManager.getInstance().mContext.getPackageName(), "org.velreren.android.video.ui.account.lite.LiteAccountActivity");
            intent.putExtra("actionid", 1);
            intent.putExtra("title", activity.getString(R.string.p_login_buy_vip));
            activity.startActivity(intent);
        } else {
            try {
                Intent intent = new Intent();
                intent.setPackage(QYFinanceManager.getInstance().mContext.getPackageName());
                intent.setClassName(QYFinanceManager.getInstance().mContext.getPackageName(), "org.velreren.android.video.ui.account.PhoneAccountActivity");
                intent.putExtra("actionid", 1);
                activity.startActivity(intent);
            } catch (Exception e) {
                DbLog.e(e);
            }
        }
    }

    @Override
    public String getQQAppId() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public String getDfp() {
        // Asks the fingerprint module with request code 101, supplying the finance manager's
        // context, and casts the answer to String.
        FingerPrintExBean exBean = new FingerPrintExBean(101);
        exBean.context = QYFinanceManager.getInstance().mContext;
        return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(exBean);
    }

    @Override
    public String getClientCode() {
        // This method and getAppId use the same package check, so they always agree: when
        // isPpsPackage is true they give the PPS client code and "2", and otherwise the other code
        // and "1".
        boolean isPPS = ApkInfoUtil.isPpsPackage(QYFinanceManager.getInstance().mContext);
        return isPPS ? "MOBILE_ANDROID_PPS" : "MOBILE_ANDROID_IQIYI";
    }

    @Override
    public String getAppId() {
        boolean isPPS = ApkInfoUtil.isPpsPackage(QYFinanceManager.getInstance().mContext);
        return isPPS ? "2" : "1";
    }

    @Override
    public void toRegisterPage(Context context, String phoneNumber, String newUserCoupons) {
        boolean available = context != null && !TextUtils.isEmpty(phoneNumber);
        if (available) {

        }
    }
}
