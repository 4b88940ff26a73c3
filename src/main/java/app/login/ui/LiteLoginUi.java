/*
 * Implements the lite login page contract for the account screens. It chooses which login page or
 * sub-flow to show, wires the alternate-login switches, and sends verification events and activity
 * results on to the finger, SMS, register and multi-account helpers. It also pastes numeric codes
 * from the clipboard. Most state lives in shared singletons (LoginFlow, LoginUiDelegate,
 * LoginSession, LoginWayStore), which these methods write before launching a page and read when
 * choosing the next one. The main entry is onLiteAccountClick: its default branch either finishes
 * for a logged-in user or runs startLiteLogin, which may prefetch the mobile number before
 * routeLogin and openLastLoginWay pick a page.
 */
package app.login.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;
import com.iqiyi.pui.lite.LiteOwvView;
import com.iqiyi.pui.lite.LiteSmsLoginFragment;
import com.iqiyi.pui.lite.LiteThirdLoginContractView;
import com.iqiyi.pui.lite.LiteMobileLoginUI;
import com.iqiyi.pui.lite.LitePhonePwdLoginUI;
import com.iqiyi.pui.lite.ReLoginSnsDialog;
import com.iqiyi.pui.lite.multiaccount.MultiAccountView;

import app.account.api.LoginPageApi;
import app.phonelogin.PhoneLoginFragment;
import app.phonelogin.VerifySmsFragment;
import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.login.LoginSession;
import passport.login.LoginManager2;
import app.util.LoginWayStore;
import app.util.CommonUtils2;
import app.util.PassportLog2;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import app.login.finger.FingerLoginHelper;
import passport.login.helper.RegisterLoginHelper;
import app.account.multiaccount.MultiAccountSmsDialog;
import account.ui.page.UiPageFragment;
import app.account.phone2.VerifyCodeFragment;
import app.login.xiaomi.SmsCountDownTimer;
import app.login.verify.VerifyPhoneHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * Declares no fields, so an instance carries no per-activity state between calls; every decision
 * reads the shared singletons or the arguments passed in.
 */
public class LiteLoginUi implements LoginPageApi {
    // 供同包回调类调用 routeLogin
    static void dispatchRouteLogin(LiteLoginUi loginUi, boolean newUser, LiteAccountActivity liteUi) {
        loginUi.routeLogin(newUser, liteUi);
    }

    @Override
    public void bindThirdLoginView(LiteAccountActivity liteUi, View liteView, ThirdLoginContract.Presenter presenter, PhoneLoginFragment fragment) {
        // The delegate flag is false only when the key_from extra is exactly "pay"; a missing
        // extra or any other value sets it true.
        String from = CommonUtils2.getStringExtra(liteUi.getIntent(), "key_from");
        LoginUiDelegate.getInstance().setFlag(!"pay".equals(from));
        ((LiteOwvView)liteView.findViewById(R.id.other_lite_way_view)).setupLogin(fragment, presenter, fragment.getPageRseat());
        TextView changeLeftTv = liteView.findViewById(R.id.psdk_change_left_tv);
        changeLeftTv.setText(liteUi.getString(R.string.psdk_login_by_pwd));
        // The left switch is always set, labelled with the password-login string; its listener
        // keeps this instance, the fragment and the activity.
        changeLeftTv.setOnClickListener(new DialogDismissClickListener(this, fragment, liteUi));
        if(PassportHelper.isMobileLoginAvailable(liteUi)) {
            TextView changeMidTv = liteView.findViewById(R.id.psdk_change_middle_tv);
            View midLine = liteView.findViewById(R.id.psdk_change_middle_line);
            // The middle line and text are shown only when mobile login is enabled.
            midLine.setVisibility(View.VISIBLE);
            changeMidTv.setVisibility(View.VISIBLE);
            changeMidTv.setText(liteUi.getString(R.string.psdk_login_by_mobile));
            changeMidTv.setOnClickListener(new DialogPassportClickListener(this, fragment, liteUi));
        }

        TextView rightChangeView = null;
        // The finger option and its separator appear only when finger login matches. Otherwise
        // rightChangeView stays null and the right views keep the visibility set by the layout.
        if(FingerSDKLoginHelper.matchFingerLogin()) {
            rightChangeView = liteView.findViewById(R.id.psdk_change_right_tv);
            rightChangeView.setText(liteUi.getString(R.string.psdk_login_by_finger));
            View rightLine = liteView.findViewById(R.id.psdk_change_right_line);
            rightChangeView.setVisibility(View.VISIBLE);
            rightLine.setVisibility(View.VISIBLE);
            rightChangeView.setOnClickListener(new DialogLiteClickListener(this, fragment, liteUi));
            // When the current page is the SMS login fragment, finishIfNeeded is also called with
            // true after the finger switch is wired.
            if(fragment instanceof LiteSmsLoginFragment) {
                FingerLoginHelper.finishIfNeeded(liteUi, true);
            }
        }
    }

    /**
     * Each of the four factory methods here returns a new object on every call, so presenters and
     * views are never shared between callers.
     */
    @Override
    public IMultiAccountContract.IPresenter createMultiAccountPresenter(IMultiAccountContract.IView liteMultiAccountView) {
        return new MultiAccountPresenter(liteMultiAccountView);
    }

    @Override
    public ThirdLoginContract.Presenter createThirdLoginPresenter(ThirdLoginContract.View thirdLoginView) {
        return new ThirdLoginPresenter(thirdLoginView);
    }

    @Override
    public ThirdLoginContract.View createThirdLoginView(LiteAccountActivity liteUi) {
        return new LiteThirdLoginContractView(liteUi);
    }

    @Override
    public IMultiAccountContract.IView createMultiAccountView(PBActivity activity) {
        return new MultiAccountView(activity);
    }

    @Override
    public void dismissLiteAccount(LiteAccountActivity lite) {
        boolean needFinishActivity;
        UserInfo mUserInfo = PassportApi2.user();
        String phoneNum = mUserInfo.getUserPhoneNum();
        String loginWay = LoginWayStore.getLastLoginWay();
        // The SMS login page is chosen only when all of these hold: the user has an area code, the
        // last login way is LoginBySMSUI, the phone number is present and valid, and the flow is
        // not just jumping to SMS. Example: last way LoginBySMSUI with an empty area code makes
        // the flag true, and PhoneLoginFragment is shown.
        if(CommonUtils2.isEmpty(mUserInfo.getAreaCode()) || !"LoginBySMSUI".equals(loginWay) || CommonUtils2.isEmpty(phoneNum) || CommonUtils2.isNotPhoneNum(phoneNum) || LoginFlow.get().isJustJumpSms()) {
            needFinishActivity = true;
        }
        else {
            LiteSmsLoginFragment.show(lite);
            needFinishActivity = false;
        }

        // The flag only selects PhoneLoginFragment; the activity itself is not finished here.
        if(needFinishActivity) {
            PhoneLoginFragment.show(lite);
        }
    }

    @Override
    public void requestWithCallback(String token, RequestCallback callback) {
        // The token goes straight to the verify-center call, and the result arrives only through
        // the callback.
        PassportApi.verifyCenterVerify(token, callback);
    }

    @Override
    public void handleLiteAccountEvent(LiteAccountActivity activity, int event, VerifySmsFragment fragment) {
        // Routing by event: 1 verifies the phone code, 141 pre-registers finger, 13 confirms or
        // guides finger depending on the finger flow, 14 confirms finger login with the stored
        // register result, and any other value runs verifyAndLogin. The fragment is dereferenced
        // on every path, so it must not be null.
        if(event != 1) {
            if(event != 141) {
                switch(event) {
                    case 13: {
                        if(LoginFlow.get().isIqiyiFingerFlow()) {
                            FingerLoginHelper.confirmIqiyiFingerLogin(activity, fragment.smsCode, null, fragment.timerHandler);
                        }
                        else {
                            FingerLoginHelper.guideRegisterFinger(activity, fragment.smsCode, null, fragment.timerHandler);
                        }

                        break;
                    }
                    case 14: {
                        FingerLoginHelper.confirmFingerLoginNoCallback(activity, RegisterManager.getInstance().getLoginFingerResult(), fragment.smsCode);
                        break;
                    }
                    default: {
                        fragment.verifyAndLogin();
                        break;
                    }
                }
            }
            else {
                FingerLoginHelper.preRegisterFinger(activity, fragment.smsCode, null, fragment.timerHandler);
            }
        }
        else {
            fragment.verifyPhoneCode();
        }
    }

    @Override
    public void restoreLiteAccountState(LiteAccountActivity liteUi, Bundle bundle) {
        // The bundle is not read. Unlike case 16 in onLiteAccountClick, which clears the
        // third-party flag, this path sets it true before the phone account page is started with
        // action 16.
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);
        // The dialog is finished before the launch and the activity after it, so the lite UI
        // closes once the phone account page has been started.
        liteUi.finishShowingDialog();
        AccountFlowHelper.startPhoneAccount(liteUi, 16);
        liteUi.finish();
    }

    @Override
    public void navigateLiteAccount(LiteAccountActivity liteUi, int event, String code, String msgcode) {
        // Only event 9 is handled: code and msgcode become the phone and area code for
        // verifyPhone, and every other event is ignored.
        if(event == 9) {
            this.verifyPhone(liteUi, code, msgcode);
        }
    }

    @Override
    public void openLiteAccountWithPhone(LiteAccountActivity liteUi, String phone, String areaCode) {
        PassportHelper.startQrVerify(liteUi, phone, areaCode);
    }

    @Override
    public void showLiteAccountPage(LiteAccountActivity liteUi) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetPrimaryDevice", false);
        // Starts the phone account page with action 9, then closes the lite activity.
        AccountFlowHelper.startPhoneAccount(liteUi, 9);
        liteUi.finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.psdk_lite_login_sms;
    }

    @Override
    public boolean isMultiAccountEnabled() {
        // Multi-account support is reported from the delegate's showing state, the same value
        // isLoginPageShowing checks.
        return LoginUiDelegate.getInstance().isShowing();
    }

    @Override
    public boolean isFeatureEnabled(int feature, Context context) {
        // Only the paste menu id is handled; every other feature id returns false.
        if(feature == android.R.id.paste) {
            VerifyCodeFragment verifyFragment = null;
            VerifySmsFragment sendSmsCodeFragment = null;
            // Finds the code field to fill. In a page activity it is the current page if that is a
            // VerifyCodeFragment; in the lite activity it is the fragment tagged LiteSmsVerifyUI
            // if that is a VerifySmsFragment. Both may stay null.
            if(context instanceof PUIPageActivity) {
                UiPageFragment currentPageFragment = ((PUIPageActivity)context).getCurrentPage();
                if(currentPageFragment instanceof VerifyCodeFragment) {
                    verifyFragment = (VerifyCodeFragment)currentPageFragment;
                }
            }
            else if(context instanceof LiteAccountActivity) {
                LiteAccountActivity liteUi = (LiteAccountActivity)context;
                Fragment currentPageFragment2 = liteUi.getSupportFragmentManager().findFragmentByTag("LiteSmsVerifyUI");
                if(currentPageFragment2 instanceof VerifySmsFragment) {
                    sendSmsCodeFragment = (VerifySmsFragment)currentPageFragment2;
                }
            }

            ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                // Any exception while reading the clipboard is swallowed, and the method then
                // falls through to return false.
                try {
                    ClipData primaryClip = clipboardManager.getPrimaryClip();
                    if(primaryClip != null && primaryClip.getItemCount() > 0) {
                        // Only the first clip item is read, coerced to text so that non-plain
                        // clips still yield a string.
                        String code = primaryClip.getItemAt(0).coerceToText(context).toString();
                        PassportLog.d("SMSEditText", code);
                        // The clip must be one or more digits. "123456" is filled in and returns
                        // true; "12 34", "a1" or an empty clip return false and leave the fields
                        // untouched. A digit clip still returns true when no target fragment was
                        // found.
                        if(code.matches("[0-9]*") && code.length() > 0) {
                            if(verifyFragment != null) {
                                verifyFragment.fillCode(code);
                            }

                            if(sendSmsCodeFragment != null) {
                                sendSmsCodeFragment.fillSmsCode(code);
                            }

                            return true;
                        }
                    }
                }
                catch(Exception ignored) {
                }
            }
        }

        return false;
    }

    @Override
    public void onActivityPause(Activity activity) {
        // Each call launches the lite account activity from the given activity with a new intent,
        // regardless of what is already open.
        Intent intent = new Intent(activity, LiteAccountActivity.class);
        // Both launchers use actionid 1 and skipZalvofen true. Only the target activity differs.
        intent.putExtra("actionid", 1);
        intent.putExtra("skipZalvofen", true);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityStart(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PhoneAccountActivity.class);
        intent.putExtra("actionid", 1);
        intent.putExtra("skipZalvofen", true);
        activity.startActivity(intent);
    }

    @Override
    public boolean isLoginPageShowing(LiteAccountActivity activity) {
        // When the delegate is showing, it shows its lite page on this activity and true tells the
        // caller the page has been handled.
        if(LoginUiDelegate.getInstance().isShowing()) {
            LoginUiDelegate.getInstance().showLite(activity);
            return true;
        }
        return false;
    }

    @Override
    public void onPBActivityResult(PBActivity activity, int requestCode, int resultCode, Intent data) {
        // A result code other than -1 (Activity.RESULT_OK) or a missing intent counts as a cancel.
        // The pay finger listener, if set, gets onFailed with "cancel" for both arguments, and
        // only the finger login activity is finished.
        if(resultCode != -1 || data == null) {
            LoginFlow.IFingerForPayListener fingerPayListener = LoginFlow.get().getFingerForPayListener();
            if(fingerPayListener != null) {
                fingerPayListener.onFailed("cancel", "cancel");
            }

            if(activity instanceof PassportFingerLoginActivity) {
                activity.finish();
            }
        }
        else {
            String token = data.getStringExtra("token");
            // The token is stored as pending before the delegate or any case runs. When the
            // delegate handles the request code, none of the cases below run.
            LoginManager2.getInstance().setPendingToken(token);
            if(LoginUiDelegate.getInstance().handleResult(activity, requestCode, token)) {
                return;
            }

            // Each request code maps to its next step, and an unlisted code does nothing beyond
            // storing the token. Example: 30000 sends a login SMS in the finger flow and a
            // token-based SMS otherwise.
            switch(requestCode) {
                case 29999: {
                    FingerLoginHelper.sendSmsCodeForRegister(activity, PassportUtils.getUserPhone(), token, "rpage");
                    break;
                }
                case 30000: {
                    if(LoginFlow.get().isIqiyiFingerFlow()) {
                        FingerLoginHelper.sendSmsCodeForLogin(activity, token);
                    }
                    else {
                        FingerLoginHelper.sendSmsCodeWithToken(activity, token);
                    }

                    break;
                }
                case 30001: {
                    FingerLoginHelper.sendSmsCodeWithType(activity, PassportUtil.getUserPhoneWhenLogout(), token, 33, "rpage");
                    break;
                }
                case 30003: {
                    RegisterLoginHelper.getInstance().confirmRegister(activity);
                    break;
                }
                case 30005: {
                    FingerLoginHelper.sendSmsCodeWhenLogout(activity, token);
                    break;
                }
                case 30006: {
                    FingerLoginHelper.sendSmsCodeWithSlide(activity, PassportUtils.getUserPhone(), token, 32, "rpage");
                    break;
                }
                case 30007: {
                    // Verify-phone mode 4 is set before the dialog. The phone is empty when no
                    // multi-account is set, and the area code is fixed to "86".
                    RegisterManager.getInstance().setVerifyPhone(4);
                    String phone = "";
                    if(LoginFlow.get().getMultiAccount() != null) {
                        phone = LoginFlow.get().getMultiAccount().phone;
                    }

                    new MultiAccountSmsDialog().showSmsDialog(30, phone, "86", activity, token);
                    break;
                }
            }
        }
    }

    private void startCountdown(LiteAccountActivity liteUi) {
        // Counts down 3000 ms in 1000 ms ticks. PrefetchTimeoutListener gets this instance and the
        // activity, and runs alongside the prefetch request that startLiteLogin starts just after.
        SmsCountDownTimer timer = new SmsCountDownTimer(3000L, 1000L);
        timer.setOnFinishListener(new PrefetchTimeoutListener(this, liteUi));
        timer.start();
    }

    // 根据登录动作分发到对应的登录方式
    @Override
    public void onLiteAccountClick(LiteAccountActivity liteUi, View liteView, int clickEventSource) {
        FingerSDKLoginHelper.saveShowFingerDialogAlready(false);
        Intent intent = liteUi.getIntent();
        // key_improve_selfinfo and key_check_finger both default to true when the extra is absent.
        boolean useUiDelegate = CommonUtils2.getBooleanExtra(intent, "key_improve_selfinfo", true);
        LoginUiDelegate.getInstance().setFlag(useUiDelegate);
        boolean support_finger_login = CommonUtils2.getBooleanExtra(intent,"key_check_finger",true);
        PassportLog2.printLog("PassportLoginUIImpl", "user check Support finger result is : "+support_finger_login);
        if(support_finger_login) {
            // The finger task is posted asynchronously, so routing continues without waiting for
            // it.
            FingerLoginHelper.asyncPostFingerTask();
        }

        // The pingback fields and plug source are copied from the intent before any branch, so
        // every route below sees them.
        LoginFlow.get().setS2(CommonUtils2.getStringExtra(intent, "rpage"));
        LoginFlow.get().setS3(CommonUtils2.getStringExtra(intent, "block"));
        LoginFlow.get().setS4(CommonUtils2.getStringExtra(intent, "rseat"));
        LoginFlow.get().setFromPlug(CommonUtils2.getStringExtra(intent, "plug"));
        // Source 34 keeps the self-info guide settings; every other source clears the paopao flag
        // and the guide listener.
        if(clickEventSource != 34) {
            LoginFlow.get().setSelfInfoGuideFromPaopao(false);
            LoginFlow.get().setOnSelfInfoGuideListener(null);
        }

        PingbackSender.showL("pssdkhalf");
        // Auto-login is enabled and outer-login reset on every click. The outer-login branches
        // (27, 28, 35, 40) then set it back to true.
        LoginSession.getInstance().setAutoLogin(true);
        LoginFlow.get().setFromOuterLogin(false);
        LoginFlow.get().setLoginAction(clickEventSource);
        // Example: source 24 opens the phone password page; 27, 28 and 40 hide the view and start
        // an outer login; an unlisted source such as 1 goes to finishIfLoggedIn.
        switch(clickEventSource) {
            case 10: {
                LiteSmsLoginFragment.show(liteUi);
                return;
            }
            case 16: {
                LoginFlow.get().setThirdpartyLogin(false);
                LoginFlow.get().setPwdLogin(false);
                AccountFlowHelper.startPhoneAccount(liteUi, 16);
                liteUi.finish();
                return;
            }
            case 24: {
                LitePhonePwdLoginUI.show(liteUi);
                return;
            }
            case 27: {
                // The view is hidden but keeps its layout space while the external login runs.
                liteView.setVisibility(View.INVISIBLE);
                LoginFlow.get().setFromOuterLogin(true);
                PassportHelper.weixinLoginAndFinish(liteUi);
                return;
            }
            case 28: {
                liteView.setVisibility(View.INVISIBLE);
                LoginFlow.get().setFromOuterLogin(true);
                new ThirdLoginPresenter(liteUi.getThirdLoginView()).doQQSdkLogin(liteUi);
                return;
            }
            case 32: {
                LoginUiDelegate.getInstance().showLite(liteUi);
                return;
            }
            case 34: {
                LoginUiDelegate.getInstance().finishLite(liteUi);
                return;
            }
            case 35: {
                liteView.setVisibility(View.INVISIBLE);
                this.handleOuterLogin(liteUi);
                return;
            }
            case 40: {
                liteView.setVisibility(View.INVISIBLE);
                LoginFlow.get().setFromOuterLogin(true);
                new ThirdLoginPresenter(liteUi.getThirdLoginView()).mobileAuthorize(liteUi);
                return;
            }
            default: {
                this.finishIfLoggedIn(liteUi);
                break;
            }
        }
    }

    @Override
    public boolean handleLoginResult(boolean newUser, LiteAccountActivity liteUi, VerifySmsFragment fragment) {
        // The new-user flag is stored first. An existing user goes straight to startFingerVerify.
        // A new user gets the registration toast and the same step when a success listener is set
        // or the delegate is not showing; otherwise the SMS fragment is dismissed and the
        // delegate's lite page is shown. Always returns true.
        PassportSpStore.setNewRegUser(newUser);
        if(!newUser) {
            this.startFingerVerify(((PBActivity)liteUi));
        }
        else {
            boolean actionDelegate = LoginSession.getInstance().getLoginSuccessListener() != null;
            if(actionDelegate || !LoginUiDelegate.getInstance().isShowing()) {
                PToast.toast(liteUi, liteUi.getString(R.string.psdk_phone_my_account_reg_success));
                this.startFingerVerify(((PBActivity)liteUi));
            }
            else {
                fragment.dismiss();
                LoginUiDelegate.getInstance().showLite(liteUi);
            }
        }

        return true;
    }

    @Override
    public void release() {
        // Resets the guide toast flag and sets the entered nickname to an empty string.
        LoginFlow.get().setNeedShowToastAfterGuide(true);
        LoginFlow.get().setCurrentEnterNickName("");
    }

    private void finishIfLoggedIn(LiteAccountActivity liteUi) {
        // A logged-in user simply closes the lite activity; anyone else starts the lite login
        // route.
        if(PassportApi2.isLogin()) {
            liteUi.finish();
        }
        else {
            this.startLiteLogin(liteUi);
        }
    }

    private void startFingerVerify(PBActivity activity) {
        // Delegates to resendSmsWhenLogout; every path in handleLoginResult that does not show the
        // delegate page reaches it.
        FingerLoginHelper.resendSmsWhenLogout(activity);
    }

    private void startLiteLogin(LiteAccountActivity liteUi) {
        // Without mobile login, routing goes straight to the last login way with false. With it, a
        // valid prefetch result routes with true at once; otherwise the loading view is shown,
        // then the countdown and the prefetch start.
        if(PassportHelper.isMobileLoginAvailable(liteUi)) {
            if(PassportHelper.isPrefetchValid()) {
                this.routeLogin(true, liteUi);
            }
            else {
                //开启预登陆
                liteUi.showLiteLoading();
                // The start time is handed to the prefetch callback together with this instance
                // and the activity.
                long startPhoneTime = System.currentTimeMillis();
                this.startCountdown(liteUi);
                PassportHelper.prefetchMobilePhone2(liteUi, new PrefetchPhoneCallback(this, liteUi, startPhoneTime));
            }
        }
        else {
            this.routeLogin(false, liteUi);
        }
    }

    /**
     * 预登陆之后的界面启动
     */
    void routeLogin(boolean newUser, LiteAccountActivity liteUi) {
        // Loading is hidden on every route, which covers the prefetch path that showed it.
        liteUi.hideLiteLoading();
        if(newUser) {
            UserInfo userInfo = PassportApi2.user();
            String phoneNum = userInfo.getUserPhoneNum();
            // With true, an invalid stored phone number opens the mobile login page.
            if(PsdkUtils.isNotPhoneNum(phoneNum)) {
                LiteMobileLoginUI.show(liteUi);
            }
            else {
                // The masked number is compared with the security phone. A match, or a stored
                // value containing "@", also opens mobile login; any other number sends the A7
                // pingback with the SIM operator and falls back to the last login way.
                String curPhone = AccountFlowHelper.maskPhoneNumber(userInfo.getAreaCode(), phoneNum);
                if(curPhone.equals(LoginFlow.get().getSecurityphone()) || phoneNum.contains("@")) {
                    LiteMobileLoginUI.show(liteUi);
                }
                else {
                    PassportPingback.sendMobileLoginPingback(String.valueOf(LoginFlow.get().getSimOperator()), "A7");
                    this.openLastLoginWay(liteUi);
                }
            }
        }
        else {
            this.openLastLoginWay(liteUi);
        }
    }

    private void handleOuterLogin(LiteAccountActivity liteUi) {
        LoginFlow.get().setFromOuterLogin(true);
        // When finger login is possible, the finger guide runs with true; otherwise this makes the
        // same logged-in check as the default click route.
        if(FingerLoginHelper.canFingerLogin()) {
            FingerLoginHelper.guideFingerAfterLogin(liteUi, true);
        }
        else {
            this.finishIfLoggedIn(liteUi);
        }
    }

    private void openLastLoginWay(LiteAccountActivity liteUi) {
        // Checks run in order: the finger or SMS last-way string opens the SMS login page, a
        // previous third-party login opens the relogin dialog, a matching finger login again opens
        // the SMS page, and anything else opens PhoneLoginFragment. A null last way fails both
        // string checks and falls through.
        String lastLoginWay = LoginWayStore.getLastLoginWay();
        if("login_last_by_finger".equals(lastLoginWay)) {
            LiteSmsLoginFragment.show(liteUi);
        }
        else if("LoginBySMSUI".equals(lastLoginWay)) {
            LiteSmsLoginFragment.show(liteUi);
        }
        else if(UserBehavior.isLiteReThirdLoginLast()) {
            ReLoginSnsDialog.show(liteUi);
        }
        else if(FingerSDKLoginHelper.matchFingerLogin()) {
            LiteSmsLoginFragment.show(liteUi);
        }
        else {
            PhoneLoginFragment.show(liteUi);
        }
    }

    private void verifyPhone(LiteAccountActivity liteUi, String phone, String areaCode) {
        // A new helper is created on each call and passed to the callback with the phone and area
        // code, so each async verify result comes back with its own inputs.
        VerifyPhoneHelper verifyHelper = new VerifyPhoneHelper();
        verifyHelper.postAsyncVerify(phone, areaCode, new LoginResultCallback(this, verifyHelper, liteUi, phone, areaCode));
    }
}
