/*
 * Runs a third-party SSO login through the passport SDK, then the screens that follow it.
 * doXiaomiLogin starts the SDK flow, and handleMessage passes the auth code from a MSG_SUCCESS
 * message to loginWithXiaomiAuth. That method fetches an openid over HTTP, asks ThirdpartyApi to
 * log in, and sends each outcome to a page, dialog or toast. After a plain success,
 * isSatisfyMultiAccount creates the presenter, and popSelectBox and onSwitchLogin act as the
 * multi-account view callbacks. The activity is held weakly, and the presenter and dialog fields
 * are shared between those callbacks.
 */
package org.velreren.android.video.ui.account.util;

import org.velreren.android.video.ui.account.UiId;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceMiXiaoOpenID;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import app.account.multiaccount.MultiAccountDialog;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;

/**
 * Because it both receives the login result messages and serves as the multi-account view, this
 * one object links the two stages of the login.
 */
public class XiaomiHandler extends Handler implements IMultiAccountContract.IView
{
    /**
     * The message must carry the auth code as a String in obj; handleMessage casts it directly.
     */
    public static final int MSG_SUCCESS = 123;
    /**
     * Needs no payload; it only shows a toast.
     */
    public static final int MSG_FAIL = 321;
    // Xiaomi open platform app id
    private final Long xiaomiAppId = 0L;
    /**
     * Passed to xiaomiSSO together with the app id.
     */
    private final String callbackUrl = "http://passport.example/apis/thirdparty/callback.action";
    /**
     * Set in popSelectBox only when a recommendation is shown and dismissed in onSwitchLogin, so
     * onSwitchLogin depends on popSelectBox having run first.
     */
    private MultiAccountDialog multiAccountDialog;
    /**
     * Created in isSatisfyMultiAccount, handed to the dialog in popSelectBox, and used by
     * onSwitchLogin to log in by uid.
     */
    private IMultiAccountContract.IPresenter presenter;
    /**
     * Held weakly so a pending message or network callback does not keep a finished activity
     * alive; get() may therefore return null.
     */
    private WeakReference<PBActivity> activityRef;
    public XiaomiHandler(PBActivity pActivity)
    {
        activityRef = new WeakReference<>(pActivity);
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case MSG_SUCCESS:
                // If the activity is gone, get() yields null and loginWithXiaomiAuth does nothing.
                loginWithXiaomiAuth(activityRef.get(), (String) msg.obj);
                break;
            case MSG_FAIL:
                PToast.toast(PL.app(), "登录授权失败");
                break;
            default:
                break;
        }
    }

    /**
     * 使用小米SDK进行登录授权,然后获取token，和openID。
     */
    public void doXiaomiLogin(PBActivity pActivity)
    {
        // Hands this handler to the SDK together with the app id and callback URL; handleMessage
        // expects the result back as MSG_SUCCESS or MSG_FAIL.
        PL.client().sdkLogin().xiaomiSSO(xiaomiAppId, callbackUrl, pActivity,this);
    }

    /**
     * 小米登录
     */
    private void loginWithXiaomiAuth(final PBActivity activity, final String authCode) {
        // A missing activity or an empty auth code ends the attempt silently, with no toast and no
        // loading bar.
        if (activity != null && !TextUtils.isEmpty(authCode)) {
            // At most one of these casts is non-null in practice; each branch below picks
            // zalvofenActivity for an ZalvofenActivity and uiPageActivity otherwise.
            final ZalvofenActivity zalvofenActivity = (activity instanceof ZalvofenActivity) ? (ZalvofenActivity) activity : null;
            final A_BaseUIPageActivity uiPageActivity = (activity instanceof A_BaseUIPageActivity) ? (A_BaseUIPageActivity) activity : null;
            // The same iface object builds the request URL and also parses the response, which
            // arrives in onSuccess as the openid string.
            final IfaceMiXiaoOpenID iface = new IfaceMiXiaoOpenID();

            // Every result callback below dismisses this bar; beforeLogin leaves it alone.
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));

            // The URL is built from the app id, converted to a decimal string, and the auth code.
            HttpRequest request = HttpRequest.create(String.class).parser(iface).
                    url(iface.getUrl(Long.toString(xiaomiAppId), authCode)).method(0).disableAddOtherParams().callback(new ICallback() {
                @Override
                public void onSuccess(Object response) {
                    handleResponse((String) response);
                }

                private void handleResponse(String openid) {
                    // A null openid is treated like a network failure.
                    if (openid != null) {
                        // The auth code is sent again together with the openid to complete the
                        // login.
                        ThirdpartyApi.getXiaoMiUserInfo(openid, authCode, new ThirdpartyLoginCallback() {

                            @Override
                            @SuppressLint("StringFormatInvalid")
                            public void onSuccess() {
                                // The same value, 30, is stored both as the login type and, as
                                // text, as the last login way.
                                PassportUtil.setLoginType(30);
                                 UserBehavior.setLastLoginWay(String.valueOf(30));
                                PassportPingback.show("mba3rdlgnok_xm");
                                activity.dismissLoadingBar();
                                PToast.toast(activity, activity.getString(R.string.psdk_sns_login_success, activity
                                        .getString(R.string.psdk_sns_title_xiaomi)));
                                // 判断登录之后是否需要去绑定手机
                                if (PassportUtil.getVerificationState() != 1
                                        && PassportHelper.isNeedToBindPhoneAfterLogin()) {
                                    // Reached when the verification state is not 1 and
                                    // PassportHelper asks for phone binding. ZalvofenActivity
                                    // jumps to page 3, while other activities replace the current
                                    // page with BIND_PHONE_NUMBER.
                                    if (activity instanceof ZalvofenActivity) {
                                        zalvofenActivity.jumpToPage(3, null);
                                    } else {
                                        uiPageActivity.replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(),true,null);
                                    }
                                } else {
                                    // Otherwise the multi-account check runs, which may open the
                                    // selection dialog, return to the login page or finish the
                                    // activity.
                                    isSatisfyMultiAccount();
                                }
                            }

                            @Override
                            public void onFailed() {
                                showLoginFailure();
                            }

                            @Override
                            public void onNewDevice() {
                                activity.dismissLoadingBar();
                                Bundle bundle = new Bundle();
                                // Both new-device callbacks pass false for this flag to their
                                // verification page.
                                bundle.putBoolean("isSetPrimaryDevice", false);
                                if (activity instanceof ZalvofenActivity) {
                                    zalvofenActivity.jumpToPage(9, bundle);
                                } else {
                                    uiPageActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
                                }
                            }

                            @Override
                            public void onNewDeviceH5() {
                                activity.dismissLoadingBar();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isSetPrimaryDevice", false);
                                if (activity instanceof ZalvofenActivity) {
                                    zalvofenActivity.jumpToPage(29, bundle);
                                } else {
                                    uiPageActivity.openUIPage(UiId.VERIFY_DEVICE_H5.ordinal(), bundle);
                                }
                            }

                            @Override
                            public void onProtect(String pTipsMessage) {
                                activity.dismissLoadingBar();
                                ConfirmDialog.showLoginProtectTipsDialog(activity, pTipsMessage, "accguard_unprodevlogin");
                            }

                            @Override
                            public void onMustVerifyPhone() {
                                activity.dismissLoadingBar();
                                // Records in LoginFlow that this login is third-party and not by
                                // password before the phone verification page opens.
                                LoginFlow.get().setThirdpartyLogin(true);
                                LoginFlow.get().setPwdLogin(false);
                                if (activity instanceof ZalvofenActivity) {
                                    zalvofenActivity.jumpToPage(16, null);
                                } else {
                                    uiPageActivity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
                                }
                            }

                            @Override
                            public void onRemoteSwitchOff(String code, String missMsg) {
                                activity.dismissLoadingBar();
                                ConfirmDialog.showWhenRemoteSwiterOff(activity, missMsg, null);
                            }

                            @Override
                            public void beforeLogin() {

                            }

                            @Override
                            public void onShowRegisterDialog(String pMissMobileMsg, String pTipsTitle) {
                                activity.dismissLoadingBar();
                                ConfirmDialog.showRegisterProtocolDialog(activity);
                            }
                        });
                    } else {
                        showLoginFailure();
                    }
                }

                @Override
                public void onFailed(Object pE) {
                    showLoginFailure();
                    PassportLog.d("XiaoMi", "get xiaomi openID  onNetWorkException");
                }

                // Shared by the HTTP failure, the null openid and ThirdpartyApi onFailed paths, so
                // each of them clears the bar and shows the same retry toast.
                private void showLoginFailure() {
                    activity.dismissLoadingBar();
                    PToast.toast(PL.app(),"登录失败，请重试");
                }
            });
            // Nothing above touches the network until the request is sent here.
            PL.getHttpProxy().request(request);
        }
    }


    @Override
    public void popSelectBox(MultiAccountResult multiAccountResult) {
        // With no activity there is nothing to show, so the result is dropped.
        PBActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.dismissLoadingBar();

        // Only a non-null result with isRecommend opens the dialog; anything else goes straight to
        // returnToLoginPage. Cancelling the dialog also goes there.
        if (multiAccountResult != null && multiAccountResult.isRecommend ){
            multiAccountDialog = new MultiAccountDialog();
            multiAccountDialog.setOnCanclClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnToLoginPage();
                }
            });
            // The dialog receives the same presenter that isSatisfyMultiAccount created.
            multiAccountDialog.setData(presenter,multiAccountResult, activityRef.get());
            multiAccountDialog.show(activityRef.get().getSupportFragmentManager(), "multiAccount");
        }else {
            returnToLoginPage();
        }

    }

    @Override
    public void onSwitchLogin(String code, String error, final String uid) {

        final PBActivity activity = activityRef.get();
        // Dismisses the dialog created in popSelectBox before acting on the result.
        multiAccountDialog.dismiss();

        // A non-null uid means an account was chosen, and a login by that uid follows. A null uid
        // is handled as an error described by code and error.
        if ( uid != null){

            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
            presenter.loginbyAuth(uid, new RequestCallback() {
                @Override
                public void onSuccess() {
                    activity.dismissLoadingBar();
                    MultiAccountResult.MultiAccount account = LoginFlow.get().getMultiAccount();
                    // With no stored multi-account, the format gets an empty name, so the toast
                    // shows the template with a blank where the name would be.
                    String loginTip = String.format(activity.getString(R.string.psdk_use_account_login), (account != null) ? account.name : "");
                    PToast.toast(activity, loginTip);
                    // On success the activity closes instead of returning to a login page.
                    activity.finish();
                }

                @Override
                public void onFailed(String code, String error) {
                    activity.dismissLoadingBar();
                    
                    ConfirmDialog.show(activity, error, code, "");
                }

                @Override
                public void onNetworkError() {
                    activity.dismissLoadingBar();
                    PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
                }
            });
        }else {
            // For code P00606, the register manager is set to verify mode 4. The phone
            // verification entrance then opens with the stored multi-account phone, or an empty
            // string when none is stored.
            if ("P00606".equals(code)) {
                RegisterManager.getInstance().setVerifyPhone(4);
                final Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", LoginFlow.get().getMultiAccount() != null ? LoginFlow.get().getMultiAccount().phone : "");
                if (activity instanceof ZalvofenActivity) {
                    ((ZalvofenActivity) activity).jumpToPage(16, bundle);
                } else {
                    ((A_BaseUIPageActivity) activity).replaceUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), true, bundle);
                }
            } else if (error != null) {
                // Other codes that come with a message show a confirm dialog; with no message at
                // all, the network toast is shown.
                ConfirmDialog.show(activity, error, code,"");
            } else {
                PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        }
    }

    protected void isSatisfyMultiAccount(){
        // The multi-account check runs only for a mainland IP outside Taiwan mode; otherwise the
        // flow ends as if no recommendation came back.
        if (PL.client().isMainlandIP() && !PL.client().isTaiwanMode() ){

            activityRef.get().showLoginLoadingBar(activityRef.get().getString(R.string.psdk_loading_wait));

            // Each call replaces any earlier presenter with a new one that uses this handler as
            // its view.
            presenter = new MultiAccountPresenter(this);
            presenter.isMultiAccount();
        }else {
            returnToLoginPage();
        }
    }
    
    private void returnToLoginPage(){
        // A login action of 0 sends the user to page 0 in ZalvofenActivity or to UNDERLOGIN
        // elsewhere; any other action finishes the activity.
        if (LoginFlow.get().getLoginAction() == 0 ){
            if (activityRef.get() instanceof ZalvofenActivity) {
                ((ZalvofenActivity) activityRef.get()).jumpToPage(0, null);
            } else {
                ((A_BaseUIPageActivity) activityRef.get()).openUIPage(UiId.UNDERLOGIN.ordinal());
            }
        }else {
            activityRef.get().finish();
        }
    }
}
