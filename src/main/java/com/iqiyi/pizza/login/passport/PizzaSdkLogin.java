/*
 * Supplies the passport SDK's third-party login hooks. Most provider switches return fixed values
 * and most provider actions are empty. Weibo login, QQ login and QQ user-info fetching share one
 * pattern: assign a PizzaLoginCallback to the callback field of PizzaLoginCallbackHolder.get(),
 * then start a dedicated activity in a new task, whose result Bundle is later passed to that
 * callback. Each such call overwrites the field, so the order matters: the callback must be stored
 * before the activity starts. Installed-app checks look up fixed package names through
 * PackageManager.
 */
package com.iqiyi.pizza.login.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.baidu.BaiduBindCallback;
import com.iqiyi.pizza.login.sdklogin.PizzaLoginCallback;
import com.iqiyi.pizza.login.sdklogin.PizzaLoginCallbackHolder;
import com.iqiyi.pizza.login.sdklogin.QQAuthActivity;
import com.iqiyi.pizza.login.sdklogin.QQInfoActivity;
import com.iqiyi.pizza.login.sdklogin.WbAuthActivity;

import java.lang.ref.WeakReference;

import org.velreren.video.module.icommunication.Callback;

public class PizzaSdkLogin implements IClient.ISdkLogin {

    // 新浪微博的AppId
    public static final String WEIBO_APPID = "微博appid";

    // QQ的AppId
    public static final String QQ_APPID = "YOUR_QQ_APP_ID";

    @Override
    public boolean isBaiduSdkLoginEnable() {
        return false;
    }

    @Override
    public String getWeixinAppid() {
        return "YOUR_WEIXIN_APP_ID";
    }

    @Override
    public boolean isXiaomiSdkLoginEnable() {
        return false;
    }

    @Override
    public boolean isWeiboLoginEnable() {
        return false;
    }

    /**
     * Wechat login is offered only when the Wechat package is found, checked against the passport
     * application context rather than a caller context.
     */
    @Override
    public boolean isWxLoginEnable() {
        return isWechatInstalled(Passport.getApplicationContext());
    }

    /**
     * Unlike isQQSdkEnable, this returns true whether or not the QQ app is installed.
     */
    @Override
    public boolean isQQLoginEnable() {
        return true;
    }

    @Override
    public boolean isHuaweiSdkLoginEnable(Context activity) {
        return false;
    }

    @Override
    public boolean isFacebookSdkLoginEnable(Context activity) {
        return false;
    }

    @Override
    public boolean isFingerLoginEnable() {
        return false;
    }

    @Override
    public void facebook_init(ThirdLoginContract.View loginView, ThirdLoginContract.Presenter loginPresenter) {

    }

    @Override
    public void doFacebookLogin(Fragment fragment) {

    }

    @Override
    public void onFacebookLoginResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void xiaomiSSO(long appId, String package_name, Activity activity, Handler handler) {

    }

    @Override
    public void initBaiduSapi() {

    }

    @Override
    public void baiduSSO(String uid, String access_token, String expires_in, Bundle bdData,
            final WeakReference<Context> activity,
            final BaiduBindCallback baiduBindCallback) {

    }

    @Override
    public void sendBaiduAtoken(String token) {

    }

    @Override
    public void onBaiduSSOSuccess(BaiduBindCallback baiduBindCallback) {

    }

    @Override
    public void baiduCustomLogin(String platform, String platformId, Bundle extra,
            final BaiduBindCallback baiduBindCallback) {

    }

    @Override
    public void logout_baidu() {

    }

    @Override
    public void logout_xiaomi() {

    }

    @Override
    public void logout_huawei() {

    }

    @Override
    public void logout_facebook() {

    }

    @Override
    public boolean isShareLoginPluginInstalled(Context context) {
        return true;
    }

    @Override
    public boolean isBaiduSdkLogin() {
        return false;
    }

    @Override
    public boolean isIqiyiLoginEnable() {
        return true;
    }

    /**
     * Weibo SDK availability is decided solely by whether the Weibo package is installed.
     */
    @Override
    public boolean isWeiboSdkEnable(Context context) {
        return isSinaAppInstalled(context);
    }

    @Override
    public boolean isQQSdkEnable(Context context) {
        return isQQAppInstalled(context);
    }

    @Override
    public void doWeiboSDKLogin(Context context, ThirdLoginContract.View loginView,
            ThirdLoginContract.Presenter loginPresenter) {
        // Weak references keep the stored callback, which can outlive the login screen, from
        // holding the presenter and view alive; if either has been collected, the result is
        // dropped with no login and no failure report.
        final WeakReference<ThirdLoginContract.Presenter> presenterRef = new WeakReference<>(loginPresenter);
        final WeakReference<ThirdLoginContract.View> viewRef = new WeakReference<>(loginView);

        // Replaces any callback set by an earlier login or info request, so only the most recently
        // started flow receives a result.
        PizzaLoginCallbackHolder.get().callback = new PizzaLoginCallback() {
            @Override
            public void callback(Bundle result) {
                if (result != null) {
                    String uid = result.getString("uid");
                    String token = result.getString("access_token");
                    String _expiresIn = result.getString("expires_in");
                    // Expiry stays 0 when the Bundle has no expires_in, and is then sent as the
                    // string "0".
                    long expiresIn = 0;
                    if (_expiresIn != null) {
                        // Converts a lifetime in seconds to an absolute epoch time in
                        // milliseconds, e.g. "7200" at now = 1,000,000 gives 7,200,000 + 1,000,000
                        // = 8,200,000; a non-numeric value makes Long.parseLong throw inside the
                        // callback.
                        expiresIn = Long.parseLong(_expiresIn) * 1000 + System.currentTimeMillis();
                    }

                    String fTokenSecret = result.getString("refresh_token");
                    // The value stored under phone_num is what gets passed as the region argument
                    // below.
                    String region = result.getString("phone_num");

                    ThirdLoginContract.Presenter presenter = presenterRef.get();
                    if (presenter != null) {
                        // Type 2 tags this as a Weibo login; the same code is used for the failure
                        // report so both outcomes refer to one provider.
                        presenter.thirdpartyLogin(2, uid, region, token, expiresIn + "");
                    }
                } else {
                    ThirdLoginContract.View view = viewRef.get();
                    if (view != null) {
                        view.onThirdLoginFailed(2);
                    }
                }
            }
        };
        Intent intent = new Intent(context, WbAuthActivity.class);
        // The flag is needed because the caller's context may not be an Activity, and starting an
        // activity from a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void doQQSDKLogin(Context context, ThirdLoginContract.View loginView,
            ThirdLoginContract.Presenter loginPresenter) {

        final WeakReference<ThirdLoginContract.Presenter> presenterRef = new WeakReference<>(loginPresenter);
        final WeakReference<ThirdLoginContract.View> viewRef = new WeakReference<>(loginView);

        PizzaLoginCallbackHolder.get().callback = new PizzaLoginCallback() {
            @Override
            public void callback(Bundle result) {
                if (result != null) {
                    String uid = result.getString("uid");
                    String token = result.getString("access_token");
                    String _expiresIn = result.getString("expires_in");
                    Log.i(getClass().getSimpleName(), "doQQSDKLogin ---- callback " + uid);
                    long expiresIn = 0;
                    if(_expiresIn != null) {
                        // Same seconds-to-absolute-milliseconds conversion as the Weibo path, with
                        // the same 0 default and parse failure behavior.
                        expiresIn = Long.parseLong(_expiresIn) * 1000 + System.currentTimeMillis();
                    }
                    ThirdLoginContract.Presenter presenter = presenterRef.get();
                    if (presenter != null) {
                        // Type 4 tags this as a QQ login; QQ supplies no region, so an empty
                        // string is sent.
                        presenter.thirdpartyLogin(4, uid, "", token, expiresIn + "");
                    }
                } else {
                    ThirdLoginContract.View view = viewRef.get();
                    if (view != null) {
                        // Reports failure with the same type 4 used on success.
                        view.onThirdLoginFailed(4);
                    }
                }
            }
        };
        Intent intent = new Intent(context, QQAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void prefetchMobilePhone(Context context, int maskType, Callback callback) {

    }

    @Override
    public void mobileAuthorize(Context context, int maskType, String token, int loginType,
            ThirdLoginContract.Presenter loginPresenter, Callback callback) {

    }

    @Override
    public void startPassportPluginActivity(String serverJson, boolean isRegister,
            int identMode, Callback<String> callback) {

    }

    @Override
    public void sendDataToFido(String dataJsonString, boolean isRegister,
            int autoAuthenticate, Callback<String> callback) {

    }

    @Override
    public boolean isPassportPluginEnable() {
        return false;
    }

    @Override
    public boolean isImproveInfoAferRegister() {
        return true;
    }

    @Override
    public boolean isMobileLoginEnable() {
        return false;
    }

    @Override
    public void getQQUserInfo(final ICallback<Bundle> listener) {
        // The listener receives whatever Bundle arrives, null included, always through onSuccess;
        // this path never reports failure.
        PizzaLoginCallbackHolder.get().callback = new PizzaLoginCallback() {
            @Override
            public void callback(Bundle result) {
                listener.onSuccess(result);
            }
        };
        // Launches from the application context, so the new-task flag on the next line is required
        // for the start to be allowed.
        Intent intent = new Intent(Passport.getApplicationContext(), QQInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Passport.getApplicationContext().startActivity(intent);
    }

    @Override
    public boolean isQrLoginEnable() {
        return false;
    }

    @Override
    public boolean isMailLoginEnable() {
        return false;
    }


    @Override
    public void baiduSyncInfo(int type, PassportExBean passportExBean,
            final ICallback<PassportExBean> callback) {

    }

    /**
     * Returns true only when the package lookup succeeds and yields non-null info; an absent
     * package raises NameNotFoundException, which maps to false.
     */
    public static boolean isSinaAppInstalled(Context context) {
        try {
            // GET_SIGNATURES asks for signing data as well, although only the presence of a result
            // is checked here.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.sina.weibo", PackageManager.GET_SIGNATURES);

            if (info == null) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Same lookup-based check as the Weibo one, applied to the QQ package; isQQSdkEnable relies on
     * it.
     */
    public static boolean isQQAppInstalled(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.tencent.mobileqq", PackageManager.GET_SIGNATURES);

            if (info == null) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Same lookup-based check applied to the Wechat package; isWxLoginEnable calls it with the
     * passport application context.
     */
    public static boolean isWechatInstalled(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.tencent.mm", PackageManager.GET_SIGNATURES);

            if (info == null) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

}
