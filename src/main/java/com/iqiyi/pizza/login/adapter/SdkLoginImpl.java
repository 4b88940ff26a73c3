/*
 * Implements the passport SDK's third-party login hooks. The QQ, Weibo and QQ-info flows each
 * store a callback in the single field of the LoginCallbackHolder singleton, then start an auth
 * activity as a new task. Starting any flow therefore replaces whatever callback was pending
 * before. Availability checks either return fixed values or test whether the matching app package
 * is installed, using three static helpers that follow one pattern.
 */
package com.iqiyi.pizza.login.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.config.PsdkContantsBean;
import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.baidu.BaiduBindCallback;
import com.iqiyi.pizza.login.sdklogin.LoginCallbackHolder;
import com.iqiyi.pizza.login.sdklogin.QQAuthActivity;
import com.iqiyi.pizza.login.sdklogin.QQInfoActivity;
import com.iqiyi.pizza.login.sdklogin.WbAuthActivity;

import java.lang.ref.WeakReference;

import org.velreren.video.module.icommunication.Callback;

public class SdkLoginImpl implements IClient.ISdkLogin {


    @Override
    public String getWeixinAppid() {
        return "YOUR_WEIXIN_APP_ID";
    }

    @Override
    public boolean isQQLoginEnable() {
        return true;
    }

    @Override
    public void doQQSDKLogin(Context activity, ThirdLoginContract.View view, ThirdLoginContract.Presenter presenter) {
        // Only weak references go into the callback, so a pending flow does not keep the caller's
        // view or presenter alive.
        WeakReference<ThirdLoginContract.View> viewRef = new WeakReference<>(view);
        WeakReference<ThirdLoginContract.Presenter> presenterRef = new WeakReference<>(presenter);

        // The callback is set before startActivity, so it is in place before the auth screen can
        // report. This assignment overwrites any callback from an earlier flow.
        LoginCallbackHolder.getInstance().callback = new QQLoginCallback(this, presenterRef, viewRef);

        Intent intent = new Intent(activity, QQAuthActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the parameter is only a Context, which may not
        // be an activity. Starting an activity from a non-activity context without this flag
        // throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void doQQSDKLogin(Context activity, ICallback<Bundle> callback) {
        // Same launch as the presenter variant, but the result goes to the ICallback through
        // CallbackForwarder, which tolerates a null callback.
        LoginCallbackHolder.getInstance().callback = new CallbackForwarder(this, callback);

        Intent intent = new Intent(activity, QQAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public boolean isWxLoginEnable() {
        // WeChat login is offered only when the WeChat package is installed, checked with the
        // SDK's application context.
        return isWeixinInstalled(Passport.getApplicationContext());
    }

    @Override
    public boolean isWeiboLoginEnable() {
        return false;
    }

    @Override
    public void doWeiboSDKLogin(Context activity, ThirdLoginContract.View view, ThirdLoginContract.Presenter presenter) {
        WeakReference<ThirdLoginContract.View> viewRef = new WeakReference<>(view);
        WeakReference<ThirdLoginContract.Presenter> presenterRef = new WeakReference<>(presenter);

        // The Weibo flow mirrors the QQ flow, using WbAuthActivity and a WeiboLoginCallback, which
        // reports with login type 2.
        LoginCallbackHolder.getInstance().callback = new WeiboLoginCallback(this, presenterRef, viewRef);

        Intent intent = new Intent(activity, WbAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public boolean isShareLoginPluginInstalled(Context context) {
        // Reports the plugin as installed for any context, including null, since the argument is
        // not read.
        return true;
    }

    /**
     * All four import hide flags return false, so none of the import options are hidden.
     */
    @Override
    public boolean hideWxImportAccount() {
        return false;
    }

    @Override
    public boolean hideQQImportAccount() {
        return false;
    }

    @Override
    public boolean hideWxImportInfo() {
        return false;
    }

    @Override
    public boolean hideQQImportInfo() {
        return false;
    }

    @Override
    public boolean isQQSdkEnable(Context context) {
        // The QQ and Weibo SDK checks look up the installed package through the context that is
        // passed in.
        return isQQInstalled(context);
    }

    @Override
    public boolean isWeiboSdkEnable(Context context) {
        return isWeiboInstalled(context);
    }

    @Override
    public PsdkContantsBean getPsdkContantsBean() {
        // Returns null, so callers of getPsdkContantsBean must handle a null bean.
        return null;
    }

    @Override
    public PsdkUIBean getPsdkUIBean() {
        // A new default PsdkUIBean is built on each call; nothing is cached or shared.
        return new PsdkUIBean();
    }

    @Override
    public void getQQUserInfo(ICallback<Bundle> callback) {
        // DirectCallbackForwarder is used here, so the callback must not be null. The activity
        // starts from the application context, which is why NEW_TASK is set.
        LoginCallbackHolder.getInstance().callback = new DirectCallbackForwarder(this, callback);

        Intent intent = new Intent(Passport.getApplicationContext(), QQInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Passport.getApplicationContext().startActivity(intent);
    }

    /**
     * From here down, only isIqiyiLoginEnable and isImproveInfoAferRegister return true; every
     * other boolean hook below returns false.
     */
    @Override
    public boolean isPassportPluginEnable() {
        return false;
    }

    @Override
    public void doFacebookLogin(Fragment fragment) {

    }

    @Override
    public void onFacebookLoginResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public boolean isBaiduSdkLoginEnable() {
        return false;
    }

    @Override
    public void initBaiduSapi() {

    }

    @Override
    public void onBaiduSSOSuccess(BaiduBindCallback callback) {

    }

    @Override
    public void mobileAuthorize(Context activity, int appId, String loginName, int loginType,
                                ThirdLoginContract.Presenter callback, Callback missionCallBack) {

    }

    @Override
    public void prefetchMobilePhone(Context context, int timeOut, Callback resultCallback) {

    }

    @Override
    public void baiduSSO(String appid, String sign, String uid, Bundle bundle, WeakReference<Context> activity, BaiduBindCallback callback) {

    }

    @Override
    public void sendBaiduAtoken(String aToken) {

    }

    @Override
    public void baiduSyncInfo(int type, PassportExBean bean, ICallback<PassportExBean> callback) {

    }

    @Override
    public void baiduCustomLogin(String userName, String password, Bundle bundle, BaiduBindCallback callback) {

    }

    @Override
    public boolean isBaiduSdkLogin() {
        return false;
    }

    @Override
    public void logout_baidu() {

    }

    @Override
    public void facebook_init(ThirdLoginContract.View view, ThirdLoginContract.Presenter presenter) {

    }

    @Override
    public void logout_facebook() {

    }

    @Override
    public void logout_huawei() {

    }

    @Override
    public void logout_xiaomi() {

    }

    @Override
    public boolean isXiaomiSdkLoginEnable() {
        return false;
    }

    @Override
    public boolean isOpenSdk() {
        return false;
    }

    @Override
    public void xiaomiSSO(long appId, String sign, Activity activity, Handler handler) {

    }

    @Override
    public boolean isHuaweiSdkLoginEnable(Context context) {
        return false;
    }

    @Override
    public void doOtherStuf(int what, Callback callback) {

    }

    @Override
    public boolean isFacebookSdkLoginEnable(Context context) {
        return false;
    }

    @Override
    public boolean isFingerLoginEnable() {
        return false;
    }

    @Override
    public boolean isQrLoginEnable() {
        return false;
    }

    @Override
    public void startPassportPluginActivity(String server, boolean isWhite, int bizCode, Callback<String> callback) {

    }

    @Override
    public void sendDataToFido(String action, boolean isWhite, int bizCodes, Callback<String> callback) {

    }

    @Override
    public boolean isIqiyiLoginEnable() {
        return true;
    }

    @Override
    public boolean isMobileLoginEnable() {
        return false;
    }

    @Override
    public boolean isMailLoginEnable() {
        return false;
    }

    @Override
    public boolean isImproveInfoAferRegister() {
        return true;
    }

    /**
     * The package lookup by name decides the result: NameNotFoundException means the app is not
     * installed and gives false.
     */
    public static boolean isWeixinInstalled(Context context) {
        boolean isinstalled = false;
        try {
            // Signatures are requested but not checked; only whether package info comes back
            // matters.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                isinstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isinstalled = false;
        }
        return isinstalled;
    }

    /**
     * Same check as isWeixinInstalled, for the Weibo package.
     */
    public static boolean isWeiboInstalled(Context context) {
        boolean isinstalled = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.sina.weibo", PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                isinstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isinstalled = false;
        }
        return isinstalled;
    }

    /**
     * Same check as isWeixinInstalled, for the QQ package; isQQSdkEnable relies on it.
     */
    public static boolean isQQInstalled(Context context) {
        boolean isinstalled = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                isinstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isinstalled = false;
        }
        return isinstalled;
    }
}
