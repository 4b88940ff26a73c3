/*
 * Declares what the passport module asks of the host app. It covers region flags, feedback,
 * pingback, billboard and tip-dialog actions, WeChat share hooks and a generic Bundle action.
 * sdkLogin() returns the ISdkLogin object, which reports which login channels are enabled and runs
 * third-party login, logout and binding flows. listener() returns the IListener object, which is
 * told about page lifecycle, permission results and login events. Every member is abstract, so all
 * behavior and any state come from the host's implementation.
 */
package com.iqiyi.passportsdk.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.iqiyi.passportsdk.config.PsdkContantsBean;
import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.baidu.BaiduBindCallback;

import java.lang.ref.WeakReference;

import org.velreren.video.module.icommunication.Callback;

/**
 * 描述：客户端相关接口
 *
 */
public interface IClient {

    /**
     * sdk登录相关接口
     * @return
     */
    ISdkLogin sdkLogin();
    /**
     * 页面生命周期监听
     * @return
     */
    IListener listener();

    /**
     * Each region switch returns a plain boolean, and nothing here ties isGlobalMode, isTaiwanMode
     * and isMainlandIP together, so an implementation may return true for more than one.
     */
    boolean isGlobalMode();

    boolean isTaiwanMode();
    boolean isMainlandIP();

    /**
     * 发送反馈
     *
     * @param content 反馈内容
     */
    void sendFeedback(Context context, String content, String callback);

    @Deprecated
    void initPassport();

    /**
     * pingback
     *
     * @param data
     */
    void pingback(String data);
    /**
     * 开启广告
     *
     * @param billboardService
     */
    void showBillboard(Activity billboardService);

    /**
     * 显示提示对话框
     *
     * @param context
     * @param tips             提示信息
     * @param tipsId
     */
    void showTipsDialog(Activity context, String tips, int tipsId);

    void handleWeixinShareReq(Activity context, String content);
    void handleWeixinShareResp(int retcode);
    /**
     * 获取第三方账号绑定列表
     */
    @Deprecated
    void getSNSBindList(Context context, Handler checkHandler);

    @Deprecated
    void getFingerPrint();

    void startOnlineServiceActivity(Activity context);

    /**
     * This is a generic entry point for actions that have no dedicated method; the caller and the
     * implementation decide between them what the Bundle holds.
     */
    void clientAction(Bundle bundle);

    /**
     * Most methods are is...Enable or hide... flags read as plain booleans. The rest start a
     * channel's login, fetch its data or log it out. Results that arrive later come back through
     * Callback, ICallback, BaiduBindCallback, a Handler or a ThirdLoginContract view and
     * presenter.
     */
    interface ISdkLogin {
        boolean isOpenSdk();
        boolean isMobileLoginEnable();
        boolean isQQLoginEnable();
        boolean isWxLoginEnable();
        boolean isWeiboLoginEnable();
        boolean isBaiduSdkLoginEnable();
        boolean isBaiduSdkLogin();
        boolean isFingerLoginEnable();
        boolean isIqiyiLoginEnable();
        boolean isMailLoginEnable();
        boolean isQrLoginEnable();
        void startPassportPluginActivity(String key, boolean normal, int requestCode, Callback<String> callback);
        void prefetchMobilePhone(Context context, int type, Callback callback);
        void mobileAuthorize(Context context, int type, String uuid, int requestCode, ThirdLoginContract.Presenter presenter, Callback callback);
        PsdkUIBean getPsdkUIBean();
        boolean isShareLoginPluginInstalled(Context context);
        boolean hideWxImportInfo();
        boolean hideQQImportInfo();
        boolean hideQQImportAccount();
        boolean hideWxImportAccount();
        boolean isImproveInfoAferRegister();
        String getWeixinAppid();
        boolean isPassportPluginEnable();
        PsdkContantsBean getPsdkContantsBean();

        /**
         * Some enable checks take a Context (Huawei, QQ SDK, Weibo SDK, Facebook) while
         * isXiaomiSdkLoginEnable takes none, so only the former can consult the device at call
         * time.
         */
        boolean isHuaweiSdkLoginEnable(Context context);
        void getQQUserInfo(final ICallback<Bundle> callback);

        /**
         * QQ and Weibo logins receive the ThirdLoginContract view and presenter directly; the
         * doQQSDKLogin(Context, ICallback) overload further down instead returns its result as a
         * Bundle, the same type getQQUserInfo delivers.
         */
        void doQQSDKLogin(Context context, ThirdLoginContract.View view, ThirdLoginContract.Presenter presenter);

        void doWeiboSDKLogin(Context context, ThirdLoginContract.View view, ThirdLoginContract.Presenter presenter);
        boolean isQQSdkEnable(Context context);
        boolean isWeiboSdkEnable(Context context);

        /**
         * In the Baidu group there are two login entry points, baiduCustomLogin and baiduSSO, and
         * both report to a BaiduBindCallback; baiduSyncInfo returns a PassportExBean through
         * ICallback.
         */
        void initBaiduSapi();
        void logout_baidu();
        void baiduCustomLogin(String type, String authInfo, Bundle params, final BaiduBindCallback bdlogincallback);
        /**
         * The Context arrives wrapped in a WeakReference, so the implementation does not keep the
         * caller's context reachable and must handle get() returning null once it has been
         * collected.
         */
        void baiduSSO(final String appid, String clientid, String clientsecret, Bundle bundle, WeakReference<Context> context, final BaiduBindCallback bdlogincallback);
        void baiduSyncInfo(int loginaction, PassportExBean passportExBean, final ICallback<PassportExBean> callback);
        void onBaiduSSOSuccess(BaiduBindCallback bdlogincallback);

        void sendBaiduAtoken(String accessToken);

        boolean isXiaomiSdkLoginEnable();
        /**
         * Unlike the other channels, Xiaomi SSO reports back through an android.os.Handler rather
         * than a callback interface.
         */
        void xiaomiSSO(long appId, String redirectUri, Activity context, Handler checkHandler);
        void logout_xiaomi();

        boolean isFacebookSdkLoginEnable(Context context);
        /**
         * The Facebook flow splits setup from login: facebook_init receives the view and
         * presenter, doFacebookLogin only a Fragment, and onFacebookLoginResult takes the same
         * three values as Activity.onActivityResult.
         */
        void facebook_init(ThirdLoginContract.View view, ThirdLoginContract.Presenter presenter);
        void doFacebookLogin(Fragment fragment);
        void onFacebookLoginResult(int requestCode, int resultCode, Intent data);
        void logout_facebook();
        void logout_huawei();
        void doQQSDKLogin(Context context, ICallback<Bundle> callback);
        void doOtherStuf(int action, Callback callback);
        void sendDataToFido(String appId, boolean support, int type, Callback<String> callback);
    }


    /**
     * The permission methods come in storage and camera pairs with identical parameter lists, one
     * pair for request results and one for the never-ask-again case.
     */
    interface IListener {
        /**
         * 子页面创建时调用
         *
         * @param activity onCreate中调用
         */
        void onActivityCreate(Activity activity);

        /**
         * 子页面销毁时调用
         *
         * @param activity onDestroy中调用
         */
        void onActivityDestroy(Activity activity);

        /**
         * 子页面交互 onResume调用
         *
         * @param context 上下文
         */
        @Deprecated
        void onActivityResume(Context context);

        /**
         * 子页面交互 onPause调用
         *
         * @param context 上下文
         */
        @Deprecated
        void onActivityPause(Context context);

        /**
         * 当账户信息界面创建时调用
         *
         * @param activity
         */
        void onAccountActvityCreate(Activity activity);

        /**
         * 存储权限监听
         * @param context showDialog使用的Context
         * @param allGranted 是否拿到了存储权限
         * @param shouldShowRequestPermissionRationale
         */
        void onRequestPermissionsResult_storage(final Context context, boolean allGranted, boolean shouldShowRequestPermissionRationale);

        /**
         * 相机权限监听
         * @param context showDialog使用的Context
         * @param allGranted
         * @param shouldShowRequestPermissionRationale
         */
        void onRequestPermissionsResult_camera(final Context context, boolean allGranted, boolean shouldShowRequestPermissionRationale);

        /**
         * 被永久拒绝 无法再调用系统权限弹窗
         * @param context 跳转setting的activity
         * @param again 是否在被拒绝，选择了不在询问
         * @param autoShowRemind 是否自动弹出开启权限的对话框
         */
        void onNeverAskAgainChecked_storage(Context context, boolean again, boolean autoShowRemind);

        /**
         * 被永久拒绝 无法再调用系统权限弹窗
         * @param context 跳转setting的activity
         * @param again 是否在被拒绝，选择了不在询问
         * @param autoShowRemind 是否自动弹出开启权限的对话框
         */
        void onNeverAskAgainChecked_camera(Context context, boolean again, boolean autoShowRemind);

        void onPwdLoginSuccess();

        /**
         * This receives the Intent behind the login UI together with the pSDKFrom string, unlike
         * onPwdLoginSuccess, which carries no arguments.
         */
        void onLoginUiCreated(Intent intent, String pSDKFrom);
    }
}
