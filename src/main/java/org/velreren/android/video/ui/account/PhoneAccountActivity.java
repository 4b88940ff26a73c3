/*
 * Hosts the account and login screens as pages in one container and picks the first page from an
 * integer action id carried by each incoming intent. onCreate reaches initActivity either directly
 * after a restore or through the zalvofen check. initActivity replays the launch intent through
 * onNewIntent, which inflates the layout once, copies the extras into fields and LoginFlow, lets
 * the presenter and parseRegKey adjust the action id, and then routes it. Routing goes through
 * dispatchActionId when a user is logged in and through handleIntentAction when not. onPageChanged
 * keeps the shared title bar in step with the page on screen. The phone-prefetch path races a
 * callback against a countdown timer, and each side checks the other's flag (prefetchTimedOut,
 * prefetchDone) before navigating.
 */
package org.velreren.android.video.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.login.IOnLoginForBaiduListener;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;
import com.velreren.baselib.immersion.ImmersionBar;

import app.zalvofen.ZalvofenLauncher;
import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.login.LoginSession;
import app.util.CommonUtils2;
import app.util.FingerPrintHelper;
import app.util.LoginWayStore;
import app.util.PassportLog2;
import app.util.PingbackSender;
import app.login.ui.NoopPhoneAccountPresenter;
import app.login.ui.PhoneAccountPresenter;
import account.inspection.PhoneSafetyInspectionUI;
import app.login.qr.MobileLoginFragment;
import app.login.qr.PhoneLoginFragment;
import app.login.qr.QrLoginFragment;
import app.login.qr.ResmsLoginFragment;
import app.login.qr.ResnsLoginFragment;
import app.login.qr.SmsLoginFragment;
import app.login.finger.FingerLoginHelper;
import app.account.modifypwd.ModifyPwdApplyUI;
import app.account.modifypwd.ModifyPwdEmailSentFragment;
import app.account.modifypwd.ModifyPwdEmailUI;
import app.account.modifypwd.ModifyPwdEntranceUI;
import app.account.modifypwd.ModifyPwdPhoneUi;
import app.account.phone.BindPhoneWebFragment;
import app.account.phone.PhoneBindVerifyFragment;
import d.e.q.sns.SnsLoginFragment;
import app.login.xiaomi.ErrorCodeMapper;
import app.login.xiaomi.SmsCountDownTimer;
import app.login.verify.PhoneVerifyEntranceFragment;
import app.login.verify.SetPasswordFragment;
import app.account.phone2.NewDeviceFragment;
import app.account.phone2.VerifyCodeFragment;
import app.account.phone2.VerifyDeviceFragment;
import app.account.phone2.VerifyEmailCodeFragment;
import app.account.phone2.VerifyQrCodeFragment;
import passport.ui.dialog2.ActivityTracker;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.qyskin.QYSkinManager;
import org.velreren.video.qyskin.view.SkinStatusBar;

import psdk.view.OtherLoginWayView;
import psdk.view.PRL;
import psdk.view.PSTB;

/**
 * Pages are keyed by UiId ordinals. The jumpTo* overrides map a named destination onto one of
 * those ids, with or without animation, and every page change passes through onPageChanged so the
 * title bar matches the page.
 */
public class PhoneAccountActivity extends PUIPageActivity {

    /**
     * Re-read from the "actionid" extra on every intent, defaulting to 1. The presenter checks can
     * force it to 7, and parseRegKey can replace it. For a logged-in user, 1 means "already logged
     * in": a toast is shown and the activity finishes.
     */
    private int actionId = 1;
    /**
     * Used only to pick the sign-in type title that goes into the failure toast.
     */
    private int loginType = -1;
    /**
     * When true, handleLoginFallback leaves navigation to showLoginFailToast, which shows the
     * toast and then jumps to the last login page.
     */
    private boolean toastLoginFailed = false;
    /**
     * -1 means no page to restore. It is set only from saved state in onCreate and is read by the
     * default branch of dispatchActionId.
     */
    private int currentPageId = -1;

    /**
     * Rebuilt for each intent in onNewIntent, with the previous instance released first, and
     * released again in onDestroy.
     */
    private OtherLoginWayView oneKeyLoginHelper;
    /**
     * Bundle from the "key_bundle" extra. It is handed unchanged to the re-SMS, SMS verify, QR
     * verify and youth pages.
     */
    private Bundle keyBundle;
    /**
     * Set by the prefetch timer when it fires. Once it is set, the prefetch callbacks return
     * without navigating.
     */
    private boolean prefetchTimedOut = false;
    /**
     * Set by a prefetch callback that handled the result. A timer that fires afterwards then skips
     * its own fallback navigation.
     */
    private boolean prefetchDone = false;
    /**
     * Created lazily by getPageRouter. Always read through that method, never through the field
     * directly.
     */
    private PhoneAccountPresenter pageRouter;

    /**
     * Stays null until the first onNewIntent. Its null check makes setContentView, initViews and
     * initSkin run only once per activity instance.
     */
    ViewGroup mainContainer;

    private PSTB skinTitleBar;
    private TextView rightTextView;
    private PRL loadingView;

    /**
     * Several ids share one fragment class: LOGIN_PHONE, LOGIN_MAIL and LOGIN_REPWD all use
     * PhoneLoginFragment, and LOGIN_SMS and REGISTER both use SmsLoginFragment. The page id tells
     * them apart, and onPageChanged gives them their titles.
     */
    private void registerPages() {
        addPage(UiId.LOGIN_PHONE.ordinal(), PhoneLoginFragment.class);
        addPage(UiId.LOGIN_MAIL.ordinal(), PhoneLoginFragment.class);
        addPage(UiId.LOGIN_SMS.ordinal(), SmsLoginFragment.class);
        addPage(UiId.LOGIN_REPWD.ordinal(), PhoneLoginFragment.class);
        addPage(UiId.LOGIN_RESMS.ordinal(), ResmsLoginFragment.class);
        addPage(UiId.LOGIN_RESNS.ordinal(), ResnsLoginFragment.class);
        addPage(UiId.LOGIN_QR_CODE.ordinal(), QrLoginFragment.class);
        addPage(UiId.LOGIN_MOBILE.ordinal(), MobileLoginFragment.class);
        addPage(UiId.VERIFY_QR_CODE.ordinal(), VerifyQrCodeFragment.class);
        addPage(UiId.SNSLOGIN.ordinal(), SnsLoginFragment.class);
        addPage(UiId.REGISTER.ordinal(), SmsLoginFragment.class);
        addPage(UiId.BIND_PHONE_NUMBER.ordinal(), PhoneBindVerifyFragment.class);
        addPage(UiId.VERIFY_DEVICE.ordinal(), VerifyDeviceFragment.class);
        addPage(UiId.VERIFY_SMS_CODE.ordinal(), VerifyCodeFragment.class);
        addPage(UiId.VERIFY_SMS_CODE2.ordinal(), VerifyCodeFragment.class);
        addPage(UiId.VERIFY_DEVICE_H5.ordinal(), NewDeviceFragment.class);
        addPage(UiId.BIND_PHONE_H5.ordinal(), BindPhoneWebFragment.class);
        addPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), PhoneVerifyEntranceFragment.class);
        addPage(UiId.INSPECT_SAFE_PAGE.ordinal(), PhoneSafetyInspectionUI.class);
        addPage(UiId.VERIFY_EMAIL_CODE.ordinal(), VerifyEmailCodeFragment.class);
        // Fully qualified because the imported SetPasswordFragment comes from a different package
        // and is the one mapped to VERIFICATION_PHONE_SETPWD below.
        addPage(UiId.SETTING_PWD.ordinal(), app.account.phone.SetPasswordFragment.class);
        addPage(UiId.MODIFY_PWD_ENTRANCE.ordinal(), ModifyPwdEntranceUI.class);
        addPage(UiId.MODIFY_PWD_APPLY.ordinal(), ModifyPwdApplyUI.class);
        addPage(UiId.MODIFY_PWD_EMAIL.ordinal(), ModifyPwdEmailUI.class);
        addPage(UiId.MODIFY_PWD_PHONE.ordinal(), ModifyPwdPhoneUi.class);
        addPage(UiId.MODIFY_PWD_SENT.ordinal(), ModifyPwdEmailSentFragment.class);
        addPage(UiId.VERIFICATION_PHONE_SETPWD.ordinal(), SetPasswordFragment.class);
        // The presenter's onResume hook is called here, after every page above is added, not from
        // the activity lifecycle.
        getPageRouter().onResume();
    }

    /**
     * Does nothing unless the intent asked for the toast. Otherwise the message is formatted with
     * the title string for loginType and then jumpToLastLoginPage picks the next page.
     */
    private void showLoginFailToast() {
        if (toastLoginFailed) {
            PToast.toast(PhoneAccountActivity.this, getString(R.string.psdk_sns_login_fail, getString(PassportHelper.getSnsTitleResId(loginType))));
            jumpToLastLoginPage();
        }
    }

    /**
     * Exact match only. Any other language value, including null, gives false, because equals is
     * called on the literal.
     */
    private boolean isTraditionalChinese() {
        return "zh_TW".equals(PassportApi2.getter().getLang());
    }

    /**
     * Both the stored phone number and the area code must be non-empty; otherwise the default
     * login page is used. With both present, a last login way of SMS or fingerprint opens the
     * re-SMS page with keyBundle, and any other way (for example "LoginByQRCodeUI") opens the
     * plain SMS login page.
     */
    private void jumpToLastLoginPage() {
        UserInfo info = PassportApi2.user();
        if (CommonUtils2.isEmpty(info.getUserPhoneNum()) || CommonUtils2.isEmpty(info.getAreaCode())) {
            jumpToDefaultLoginPage();
            return;
        }
        String loginWay = LoginWayStore.getLastLoginWay();
        if ("LoginBySMSUI".equals(loginWay) || "login_last_by_finger".equals(loginWay)) {
            showPage(UiId.LOGIN_RESMS.ordinal(), keyBundle);
        } else {
            switchPage(UiId.LOGIN_SMS.ordinal());
        }
    }

    /**
     * A server-side or preference switch chooses the SMS page over the password page as the
     * default. PassportHelper decides which.
     */
    private void jumpToDefaultLoginPage() {
        if (PassportHelper.isDefaultLoginSwitchOn()) {
            switchPage(UiId.LOGIN_SMS.ordinal());
        } else {
            switchPage(UiId.LOGIN_PHONE.ordinal());
        }
    }

    /**
     * If the failure toast applies, showLoginFailToast has already navigated and nothing more
     * happens. Otherwise the order is: the QR page if QR was the last login way, then the
     * third-party re-login page, and last the phone login path without registration.
     */
    private void handleLoginFallback() {
        showLoginFailToast();
        if (!toastLoginFailed) {
            if ("LoginByQRCodeUI".equals(LoginWayStore.getLastLoginWay())) {
                switchPage(UiId.LOGIN_QR_CODE.ordinal());
            } else if (UserBehavior.isReThirdLoginLast()) {
                switchPage(UiId.LOGIN_RESNS.ordinal());
            } else {
                jumpToThirdPartyLogin(false);
            }
        }
    }

    /**
     * The inspection page gets the user's email and action code 2. The phone variant below passes
     * 12, and jumpToModifyPwd passes 11.
     */
    private void jumpToEmailSafetyInspect() {
        Bundle bundle = new Bundle();
        bundle.putString("email", PassportUtils.getUserEmail());
        bundle.putInt("page_action_vcode", 2);
        showPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Passes the phone number, the area code and the email together, so the inspection page has
     * each contact the user has.
     */
    private void jumpToPhoneSafetyInspect() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtils.getUserPhone());
        bundle.putString("areaCode", PassportUtils.getUserPhoneAreaCode());
        bundle.putString("email", PassportUtils.getUserEmail());
        bundle.putInt("page_action_vcode", 12);
        showPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Used only for the special id 6001 in jumpToPageId, and always sends isSetPrimaryDevice as
     * false.
     */
    private void jumpToVerifyDevicePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetPrimaryDevice", false);
        showPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
    }

    /**
     * Runs once per activity creation. onNewIntent is called with the launch intent, so the first
     * launch and later intents share the same layout setup and routing. The client listener is
     * told about the activity only after that routing has run.
     */
    private void initActivity() {
        FingerSDKLoginHelper.saveShowFingerDialogAlready(false);
        // Opaque white ARGB window background behind the page container.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // The system-bar background flag is added only on Android N and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        FingerPrintHelper.requestFingerPrint();
        onNewIntent(getIntent());
        PassportApi2.client().listener().onAccountActvityCreate(this);
    }

    /**
     * Logged-in routing. Action ids without a case fall to the default branch. For example, action
     * 7, which onNewIntent forces when the presenter reports STATE_SECOND, restores the saved page
     * after a restore and otherwise shows the account management page (UNDERLOGIN).
     */
    private void dispatchActionId(int key) {
        switch (key) {
            case 1:
                PToast.toast(this, getString(R.string.psdk_phone_my_account_has_login));
                finish();
                break;
            case 18:
                jumpToPhoneSafetyInspect();
                break;
            case 2:
                // The title bar is hidden only when a page is being restored, so a fresh open of
                // the edit-info page keeps it until onPageChanged sets the title.
                if (currentPageId != -1) {
                    skinTitleBar.setVisibility(View.GONE);
                }
                showPage(UiId.EDIT_PERSONAL_INFO.ordinal(), actionId);
                break;
            case 3:
                jumpToEmailSafetyInspect();
                break;
            case 50:
                showPage(UiId.YOUTH_APPEAL_PAGE.ordinal(), keyBundle);
                break;
            case 51:
                showPage(UiId.YOUTH_VERIFY_PAGE.ordinal(), keyBundle);
                break;
            case 14:
            case 31:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNeedRefreshData", true);
                showPage(UiId.PRIMARYDEVICE.ordinal(), bundle);
                break;
            case 41:
                // Shares its behavior with the logged-out case 41: the phone login page is opened
                // as the default page with no data.
                showPageDefault(UiId.LOGIN_PHONE.ordinal(), null);
                break;
            case 43:
                // Case 43 only forwards to the presenter's onPause hook, and case 20 only to its
                // onDestroy hook. Neither switches a page here.
                getPageRouter().onPause();
                break;
            case 45:
                switchPage(UiId.PENDANT_UI_PAGE.ordinal());
                break;
            case -2:
                switchPage(UiId.UNDERLOGIN.ordinal());
                break;
            // Starts the sign-in activity named by class string inside this package and finishes
            // this one, so this activity never shows a page for action 6.
            case 6: {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "org.velreren.android.video.ui.account.sns.BaiduLoginActivity");
                startActivity(intent);
                finish();
                return;
            }
            case 19: {
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("isMdeviceChangePhone", true);
                showPage(UiId.CHANGE_PHONE.ordinal(), bundle2);
                break;
            }
            // Clears the third-party and password flags before the phone verification entrance.
            // The logged-out case 16 also reads an intent extra for this.
            case 16: {
                LoginFlow.get().setThirdpartyLogin(false);
                LoginFlow.get().setPwdLogin(false);
                switchPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
                break;
            }
            case 20:
                getPageRouter().onDestroy();
                break;
            case 37:  //unregister account
                openDeleteAccountH5();
                break;
            case 38:  //ongoing unregister account
                openQueryCancelH5();
                break;
            case 36:
                showPage(UiId.VERIFY_SMS_CODE.ordinal(), keyBundle);
                break;

            // When logged in, both ids go through the safety inspection page with modify-password
            // call type 0. The logged-out case 15 opens the modify-password entrance directly
            // instead.
            case 15:
            case 22:
                jumpToModifyPwd(0);
                break;

            case 8:
                switchPage(UiId.BIND_PHONE_H5.ordinal());
                break;
            default:
                // The edit-info page hides the title bar after switching, because onPageChanged
                // would otherwise show its title.
                if (currentPageId != -1) {
                    switchPage(currentPageId);
                    if (currentPageId == UiId.EDIT_PERSONAL_INFO.ordinal()) {
                        skinTitleBar.setVisibility(View.GONE);
                    }
                } else {
                    switchPage(UiId.UNDERLOGIN.ordinal());
                }
        }
    }

    /**
     * The target page is opened in LiteAccountActivity, and this activity then finishes.
     */
    private void launchLiteAccount(int litePageId) {
        LiteAccountActivity.start(this, litePageId);
        finish();
    }

    /**
     * The modify-password call of the given type is stored in RegisterManager before the
     * inspection page opens. The inspection page gets the phone, email, area code and action code
     * 11.
     */
    private void jumpToModifyPwd(int type) {
        RegisterManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(type));
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtils.getUserPhone());
        bundle.putString("email", PassportUtils.getUserEmail());
        bundle.putString("areaCode", PassportUtils.getUserPhoneAreaCode());
        bundle.putInt("page_action_vcode", 11);
        showPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Runs only when the stored logout-H5 switch is on. In that case the page opens in the web
     * view, in the traditional or simplified Chinese variant as isTraditionalChinese says, and the
     * activity finishes. When the switch is off it neither navigates nor finishes.
     */
    private void openDeleteAccountH5() {
        if (PassportSpUtils.isOpenLogoutH5Page()) {
            String url = isTraditionalChinese() ? "https://m.passport.example/m/security/deleteAccount?redirect=&lang=tw&fc=baselineandroid&isHideNav=1" : "https://m.passport.example/m/security/deleteAccount?redirect=&lang=cn&fc=baselineandroid&isHideNav=1";
            openWebUrl(url);
            finish();
        }
    }

    /**
     * Same switch and language choice as openDeleteAccountH5, but it opens the query-and-cancel
     * page of an account deletion already in progress.
     */
    private void openQueryCancelH5() {
        if (PassportSpUtils.isOpenLogoutH5Page()) {
            String url = isTraditionalChinese() ?
                    "https://m.passport.example/m/security/queryAndCancel?lang=tw&fc=baselineandroid&isHideNav=1" :
                    "https://m.passport.example/m/security/queryAndCancel?lang=cn&fc=baselineandroid&isHideNav=1";
            openWebUrl(url);
            finish();
        }
    }

    /**
     * Must run before initSkin and before any title change, since both use skinTitleBar.
     * onNewIntent keeps that order.
     */
    private void initViews() {
        skinTitleBar = (PSTB) findViewById(R.id.skin_title_bar);
        rightTextView = skinTitleBar.getRightTv();
        skinTitleBar.setOnLogoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the base back handling, so the input on the page
                // being left does not keep the soft keyboard open.
                AccountFlowHelper.hideKeyboard(PhoneAccountActivity.this);
                handleBackKey();
            }
        });
        loadingView = (PRL) findViewById(R.id.pr_on_loading);
        CircleLoadingView mCircleLoadingView = (CircleLoadingView) findViewById(R.id.loading_view);
        // The loading circle color comes from the passport UI configuration string, parsed into a
        // color int.
        int loadingColor = CommonUtils2.parseColor(PsdkUIController.getInstance().getUIBean().loadingCircleColor);
        mCircleLoadingView.setLoadingColor(loadingColor);
    }

    /**
     * A static factory on PhoneAccountPresenter is used when one is set. Otherwise a no-op
     * presenter is created, so every getPageRouter() call site works without null checks.
     */
    private PhoneAccountPresenter getPageRouter() {
        if (pageRouter == null) {
            PhoneAccountPresenter.PresenterFactory factory = PhoneAccountPresenter.presenterFactory;
            if (factory == null) {
                pageRouter = new NoopPhoneAccountPresenter(this);
            } else {
                pageRouter = factory.create(this);
            }
        }
        return pageRouter;
    }

    /**
     * The right text view is hidden and made unclickable on every change, so a page that uses it
     * must turn it on again after switching. Ids mapped to 0 (SNSLOGIN, BAIDU_LOGIN, the two H5
     * pages, PENDANT_UI_PAGE) hide the title bar. Ids with no branch keep the previous title.
     */
    @Override
    public void onPageChanged(int pageId) {
        if (rightTextView != null) {
            rightTextView.setVisibility(View.GONE);
            rightTextView.setClickable(false);
        }
        if (pageId == UiId.LOGIN_PHONE.ordinal()) {
            setTitleRes(R.string.psdk_phonelogintitle);
        } else if (pageId == UiId.LOGIN_MAIL.ordinal()) {
            setTitleRes(R.string.psdk_phonelogintitle);
        } else if (pageId == UiId.LOGIN_SMS.ordinal() || pageId == UiId.REGISTER.ordinal()) {
            setTitleRes(R.string.psdk_login_or_register);
        } else if (pageId == UiId.LOGIN_RESMS.ordinal()) {
            setTitleRes(R.string.psdk_phone_my_account_login_sms);
        } else if (pageId == UiId.LOGIN_RESNS.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_relogin);
        } else if (pageId == UiId.LOGIN_QR_CODE.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_scan_login);
        } else if (pageId == UiId.LOGIN_MOBILE.ordinal() || pageId == UiId.LOGIN_REPWD.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_mobile_login);
        } else if (pageId == UiId.VERIFY_QR_CODE.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_authorization);
        } else if (pageId == UiId.UNDERLOGIN.ordinal()) {
            setTitleRes(R.string.psdk_phone_my_setting_account_management);
        } else if (pageId == UiId.SNSLOGIN.ordinal()) {
            setTitleRes(0);
        } else if (pageId == UiId.BAIDU_LOGIN.ordinal()) {
            setTitleRes(0);
        } else if (pageId == UiId.VERIFY_DEVICE_H5.ordinal()) {
            setTitleRes(0);
        } else if (pageId == UiId.BIND_PHONE_H5.ordinal()) {
            setTitleRes(0);
        } else if (pageId == UiId.BIND_PHONE_NUMBER.ordinal()) {
            setTitleRes(R.string.psdk_title_bind_phone_number);
        } else if (pageId == UiId.VERIFY_DEVICE.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_device_grant);
        } else if (pageId == UiId.PRIMARYDEVICE.ordinal()) {
            setTitleRes(R.string.psdk_phone_my_account_user_device);
        } else if (pageId == UiId.ONLINE_DEVICE.ordinal()) {
            setTitleRes(R.string.psdk_onlie_device);
        } else if (pageId == UiId.PHONENUMBER.ordinal()) {
            setTitleRes(R.string.psdk_phone_my_account_primarydevice_phone);
        } else if (pageId == UiId.EDIT_PERSONAL_INFO.ordinal()) {
            setTitleRes(R.string.psdk_personal_edit_info);
        } else if (pageId == UiId.EDIT_NICKNAME_INFO_PAGE.ordinal()) {
            setTitleRes(R.string.psdk_editinfo_set_nickname);
        } else if (pageId == UiId.EDIT_SELFINTRO_PAGE.ordinal()) {
            setTitleRes(R.string.psdk_editinfo_set_intro);
        } else if (pageId == UiId.VERIFY_SMS_CODE.ordinal() || pageId == UiId.VERIFY_SMS_CODE2.ordinal()) {
            setTitleRes(R.string.psdk_title_verify_phone);
        } else if (pageId == UiId.SETTING_PWD.ordinal()) {
            setTitleRes(R.string.psdk_title_setting_pwd);
        } else if (pageId == UiId.CHANGE_PHONE.ordinal()) {
            setTitleRes(R.string.psdk_title_change_phone);
        } else if (pageId == UiId.MODIFY_PWD_ENTRANCE.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == UiId.MODIFY_PWD_APPLY.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == UiId.MODIFY_PWD_EMAIL.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == UiId.MODIFY_PWD_PHONE.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == UiId.MODIFY_PWD_SENT.ordinal()) {
            setTitleRes(R.string.psdk_modify_pwd_title);
        } else if (pageId == UiId.VERIFICATION_PHONE_ENTRANCE.ordinal()) {
            setTitleRes(R.string.psdk_verification_phone_entrance_title);
        } else if (pageId == UiId.VERIFICATION_PHONE_SETPWD.ordinal()) {
            setTitleRes(R.string.psdk_login_success);
        } else if (pageId == UiId.VERIFY_PHONE_NUM.ordinal()) {
            setTitleRes(R.string.psdk_modify_phone_num_title);
        } else if (pageId == UiId.INSPECT_SAFE_PAGE.ordinal()) {
            setTitleRes(R.string.psdk_title_my_account_safety_inspection);
        } else if (pageId == UiId.VERIFY_EMAIL_CODE.ordinal()) {
            setTitleRes(R.string.psdk_inspect_enter_email_code);
        } else if (pageId == UiId.PENDANT_UI_PAGE.ordinal()) {
            setTitleRes(0);
        } else if (pageId == UiId.YOUTH_APPEAL_PAGE.ordinal()) {
            setTitleRes(R.string.psdk_youth_appeal_title);
        } else if (pageId == UiId.YOUTH_VERIFY_PAGE.ordinal()) {
            setTitleRes(R.string.psdk_youth_identity_verify_title);
        }

        // The base class is notified after the title is set.
        super.onPageChanged(pageId);
    }


    /**
     * The presenter's onStart hook runs on every finish. The result is set to RESULT_OK (-1) only
     * when a user is logged in and the current login-success listener is the special listener type
     * checked here.
     */
    @Override
    public void finish() {
        getPageRouter().onStart();
        if (LoginFlow.get().getOnLoginSuccessListener() instanceof IOnLoginForBaiduListener
                && PassportApi2.isLogin()) {
            setResult(-1);
        }
        super.finish();
    }

    /**
     * Returns early until initViews has assigned skinTitleBar. Resource id 0 clears the title and
     * hides the bar; any other id shows the bar with that string.
     */
    public void setTitleRes(int resId) {
        if (skinTitleBar == null) {
            return;
        }
        if (resId == 0) {
            skinTitleBar.setTitle((String) null);
            skinTitleBar.setVisibility(View.GONE);
        } else {
            skinTitleBar.setTitle(resId);
            skinTitleBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * In this and the jumpTo* overrides below, only the animated path honors addToStack; the plain
     * showPage path ignores it.
     */
    @Override
    public void jumpToEditInfoPage(boolean useAnimation, boolean addToStack, Bundle bundle) {
        if (useAnimation) {
            showPageWithAnimation(UiId.EDIT_PERSONAL_INFO.ordinal(), addToStack, bundle);
        } else {
            showPage(UiId.EDIT_PERSONAL_INFO.ordinal(), bundle);
        }
    }

    /**
     * actionId is not used; both paths open the device verification page.
     */
    @Override
    public void jumpToNewDevicePage(int actionId, boolean useAnimation, boolean addToStack, Bundle bundle) {
        if (useAnimation) {
            showPageWithAnimation(UiId.VERIFY_DEVICE.ordinal(), addToStack, bundle);
        } else {
            showPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
        }
    }


    /**
     * 6001 is the only id handled here. It goes to the device verification page with
     * isSetPrimaryDevice false, ignoring the flags and bundle passed in. Every other id goes to
     * the base class.
     */
    @Override
    public void jumpToPageId(int pageId, boolean useAnimation, boolean addToStack, Bundle bundle) {
        if (pageId == 6001) {
            jumpToVerifyDevicePage();
        } else {
            super.jumpToPageId(pageId, useAnimation, addToStack, bundle);
        }
    }


    /**
     * Opens the primary device page with the bundle from the caller, either animated or plain.
     */
    @Override
    public void jumpToPrimaryDevicePage(boolean useAnimation, boolean addToStack, Bundle bundle) {
        if (useAnimation) {
            showPageWithAnimation(UiId.PRIMARYDEVICE.ordinal(), addToStack, bundle);
        } else {

            showPage(UiId.PRIMARYDEVICE.ordinal(), bundle);
        }
    }


    /**
     * Also used by logged-out action 44, with keyBundle and no animation.
     */
    @Override
    public void jumpToQrVerifyPage(boolean useAnimation, boolean addToStack, Bundle bundle) {
        if (useAnimation) {
            showPageWithAnimation(UiId.VERIFY_QR_CODE.ordinal(), addToStack, bundle);
        } else {
            showPage(UiId.VERIFY_QR_CODE.ordinal(), bundle);
        }
    }


    /**
     * Opens the safety inspection page with the caller's bundle.
     */
    @Override
    public void jumpToSaftyInspectPage(boolean useAnimation, boolean addToStack, Bundle bundle) {
        if (useAnimation) {
            showPageWithAnimation(UiId.INSPECT_SAFE_PAGE.ordinal(), addToStack, bundle);
        } else {
            showPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
        }
    }


    /**
     * Opens the SETTING_PWD page, which is mapped to the app.account.phone SetPasswordFragment.
     */
    @Override
    public void jumpToSetPwdPage(boolean useAnimation, boolean addToStack, Bundle bundle) {
        if (useAnimation) {
            showPageWithAnimation(UiId.SETTING_PWD.ordinal(), addToStack, bundle);
        } else {
            showPage(UiId.SETTING_PWD.ordinal(), bundle);
        }
    }

    /**
     * Always animated. The context and actionId parameters are not used.
     */
    @Override
    public void jumpToSmsVerifyPage(Context context, int actionId, boolean addToStack, Bundle bundle) {
        showPageWithAnimation(UiId.VERIFY_SMS_CODE.ordinal(), addToStack, bundle);
    }

    /**
     * Same target page as jumpToSmsVerifyPage, but animation is up to the caller.
     */
    @Override
    public void jumpToSmsVerifyUIPage(boolean useAnimation, boolean addToStack, Bundle bundle) {
        if (useAnimation) {
            showPageWithAnimation(UiId.VERIFY_SMS_CODE.ordinal(), addToStack, bundle);
        } else {
            showPage(UiId.VERIFY_SMS_CODE.ordinal(), bundle);
        }
    }


    /**
     * Opens the account management page shown to a logged-in user.
     */
    @Override
    public void jumpToUnderLoginPage(boolean useAnimation, boolean addToStack, Bundle bundle) {
        if (useAnimation) {
            showPageWithAnimation(UiId.UNDERLOGIN.ordinal(), addToStack, bundle);
        } else {

            showPage(UiId.UNDERLOGIN.ordinal(), bundle);
        }
    }

    /**
     * actionId is not used; both paths open the phone verification entrance page.
     */
    @Override
    public void jumpToVerifyPhonePage(int actionId, boolean useAnimation, boolean addToStack, Bundle bundle) {
        if (useAnimation) {
            showPageWithAnimation(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), addToStack, bundle);
        } else {
            showPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), bundle);
        }
    }

    /**
     * The base class handles the result first, then the presenter receives the same request code,
     * result code and data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPageRouter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils2.setOrientation(this);
        // The new-user flag in the login session is cleared on every creation, before any page can
        // read it.
        LoginSession.getInstance().setNewUser(false);
        // After a restore, the saved page id is read and setup runs at once. On a fresh start,
        // setup runs only when the zalvofen check reports isValid false. When it is true, nothing
        // in this class initializes the screen.
        if (savedInstanceState != null) {
            // Missing keys give -1, which dispatchActionId treats as no page to restore.
            currentPageId = savedInstanceState.getInt("current_page_id", -1);
            initActivity();
        } else {
            ZalvofenLauncher.checkZalvofen(this, new ZalvofenActivity.IInterceptor() {
                @Override
                public void intercept(boolean isValid) {
                    if (!isValid) {
                        initActivity();
                    }
                }
            });
        }
    }

    /**
     * Teardown order after super: the skin bindings made under "PBActivity" are released, the
     * login action is reset to -1, and the activity tracker is cleared. The special listener is
     * dropped only when a user is logged in. Then a failure is reported if no user is logged in,
     * and last the helper and the verify-phone state are reset.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseSkin("PBActivity");
        LoginFlow.get().setLoginAction(-1);
        ActivityTracker.clear();
        if (LoginFlow.get().getOnLoginSuccessListener() instanceof IOnLoginForBaiduListener
                && PassportApi2.isLogin()) {
            LoginFlow.get().setOnLoginSuccessListener(null);
            setResult(-1);
        }
        PassportHelper.notifyLoginFailureIfNotLogin();
        if (oneKeyLoginHelper != null) {
            oneKeyLoginHelper.release();
        }
        RegisterManager.getInstance().setVerifyPhone(0);
    }

    /**
     * The layout is inflated only the first time. Every intent then overwrites actionId,
     * loginType, toastLoginFailed and keyBundle. A presenter result of STATE_FIRST returns before
     * LoginFlow is filled and before routing, so that intent shows no new page from here. For
     * example, actionid 10 opens the SMS login page when logged out, but when logged in it has no
     * case and falls to the default branch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mainContainer == null) {
            setContentView(R.layout.psdk_main_phone_user_root);
            initViews();
            mainContainer = (ViewGroup) findViewById(R.id.mainContainer);
            attachView(mainContainer);
            this.initSkin("PBActivity");
        }
        LoginFlow.get().setFromOuterLogin(false);
        actionId = CommonUtils2.getIntExtra(intent, "actionid", 1);
        loginType = CommonUtils2.getIntExtra(intent, "loginType", -1);
        toastLoginFailed = CommonUtils2.getBooleanExtra(intent, "toastLoginFailed", false);
        // Fingerprint support is assumed unless the caller passes false; when true, the
        // fingerprint task is posted asynchronously.
        boolean supportFinger = CommonUtils2.getBooleanExtra(intent, "key_check_finger", true);
        PassportLog2.printLog("PBActivity", "user check Support finger result is : " + supportFinger);
        if (supportFinger) {
            FingerLoginHelper.asyncPostFingerTask();
        }
        keyBundle = CommonUtils2.getBundleExtra(intent, "key_bundle");
        // Actions 17 and 30 keep the login-success listener already set in LoginFlow. Every other
        // action clears it.
        if (actionId != 17 && actionId != 30) {
            LoginFlow.get().setOnLoginSuccessListener(null);
        }
        // Both the result-code and request-code checks can stop the intent here or force action 7.
        // The request-code check runs only if the result-code check did not return.
        int rc = getPageRouter().resolveResultCode(intent);
        if (rc == PhoneAccountPresenter.STATE_FIRST) {
            return;
        } else if (rc == PhoneAccountPresenter.STATE_SECOND) {
            actionId = 7;
        }
        int req = getPageRouter().resolveRequestCode(intent);
        if (req == PhoneAccountPresenter.STATE_FIRST) {
            return;
        } else if (req == PhoneAccountPresenter.STATE_SECOND) {
            actionId = 7;
        }

        // The intent's "rpage", "block", "rseat", "plug" and "requestCode" extras are copied into
        // LoginFlow so later pages can read them.
        LoginFlow.get().setS2(CommonUtils2.getStringExtra(intent, "rpage"));
        LoginFlow.get().setS3(CommonUtils2.getStringExtra(intent, "block"));
        LoginFlow.get().setS4(CommonUtils2.getStringExtra(intent, "rseat"));
        LoginFlow.get().setFromPlug(CommonUtils2.getStringExtra(intent, "plug"));
        LoginFlow.get().setRequestCode(CommonUtils2.getIntExtra(intent, "requestCode", 0));
        // Runs after the presenter checks, so an id mapped from "reg_key" replaces a forced 7.
        // setLoginAction then records the final id.
        parseRegKey(intent);
        LoginFlow.get().setLoginAction(actionId);
        // A new helper is made for each intent, before dispatch, because actions 27 and 28 call
        // it. The previous one is released first.
        if (oneKeyLoginHelper != null) {
            oneKeyLoginHelper.release();
        }
        oneKeyLoginHelper = new OtherLoginWayView(this);
        // The login state at this moment picks the routing table. The same action id can lead to
        // different pages in the two tables, for example 3 and 16.
        if (PassportApi2.isLogin()) {
            dispatchActionId(actionId);
        } else {
            handleIntentAction(intent, actionId);
        }
    }

    /**
     * Stores the base class's current page index under the key onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_page_id", getCurrentPageIndex());
    }


    /**
     * Base class hook that fills the page table; it delegates to registerPages.
     */
    @Override
    public void initPages() {
        registerPages();
    }


    /**
     * Reads from skinTitleBar, so it needs initViews to have run first.
     */
    public ImageView getLogoView() {
        return skinTitleBar.getLogoView();
    }

    /**
     * Returns the title bar's right text view. onPageChanged hides it and makes it unclickable on
     * every page change.
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * If a prefetched number is already valid, the jump happens at once. Otherwise the loading
     * view is shown, both flags are reset, and the timer and the prefetch request start together.
     * Example: success after 1.2 s sets prefetchDone and jumps, and the timer that fires at 3 s
     * then does nothing. A failure at 4 s finds prefetchTimedOut set and returns, because the
     * timer already navigated.
     */
    private void prefetchPhoneAndJump(final boolean gotoRegister) {
        if (PassportHelper.isPrefetchValid()) {
            jumpByPhoneCheck(gotoRegister);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            prefetchTimedOut = false;
            prefetchDone = false;
            // Start time used only for the duration logged by the callbacks.
            final long timeForPrefetch = System.currentTimeMillis();
            startPrefetchTimer(gotoRegister);
            PassportHelper.prefetchMobilePhone2(this, new Callback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // A success whose data is not a String leaves prefetchDone false, so the timer
                    // later takes the fallback path.
                    if (prefetchTimedOut || !(data instanceof String)) {
                        return;
                    } else {
                        prefetchDone = true;
                        PassportLog.d("PBActivity", "prefetch phone success time is %d",
                                System.currentTimeMillis() - timeForPrefetch);
                        loadingView.setVisibility(View.GONE);
                        jumpByPhoneCheck(gotoRegister);
                    }
                }

                @Override
                public void onFail(Object data) {
                    if (prefetchTimedOut) {
                        return;
                    } else {
                        prefetchDone = true;
                        PassportLog.d("PBActivity", "prefetch phone fail time is %d",
                                System.currentTimeMillis() - timeForPrefetch);
                        loadingView.setVisibility(View.GONE);
                        // On failure the fallback is the REGISTER page, while the timer falls back
                        // to LOGIN_SMS. Both ids are mapped to SmsLoginFragment.
                        if (gotoRegister) {
                            switchPage(UiId.REGISTER.ordinal());
                        } else {
                            jumpToLastLoginPage();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a "webview" client action with a null title and hands it to the passport client. Both
     * callers finish the activity right after.
     */
    private void openWebUrl(String url) {
        final Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("title", null);
        bundle.putString("url", url);
        PassportApi2.client().clientAction(bundle);
    }


    /**
     * Logged-out routing. Ids without a case, including the default 1, go to handleLoginFallback.
     * Case 27 finishes the activity right after starting startWxLogin, while case 28 stays open
     * after startQqLogin. Cases 11, 12 and 13 open the same QR page with different rpage values.
     */
    private void handleIntentAction(Intent intent, int actionId) {
        switch (actionId) {
            case -2:
                launchLiteAccount(1);
                break;
            case 6:
                switchPage(UiId.BAIDU_LOGIN.ordinal());
                break;
            case 33:
                PassportLog.d("PBActivity", "LOGIN_MOBILE");
                switchPage(UiId.LOGIN_MOBILE.ordinal());
                break;
            case 10:
                PassportLog.d("PBActivity", "SMS_LOGIN");
                switchPage(UiId.LOGIN_SMS.ordinal());
                break;
            case 23:
            case 24:
            case 30:
            case 41:
                showPageDefault(UiId.LOGIN_PHONE.ordinal(), null);
                break;
            case 44:
                jumpToQrVerifyPage(false, false, keyBundle);
                break;
            case 3:
                showPageWithAnimation(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
                break;
            case 27: {
                oneKeyLoginHelper.startWxLogin(this, false);
                finish();
            }
            break;
            case 28:
                oneKeyLoginHelper.startQqLogin(this);
                break;
            case 4:
                // The mobile login origin is set to 3 before the register path of
                // jumpToThirdPartyLogin runs.
                LoginFlow.get().setMobileLoginOrigin(3);
                jumpToThirdPartyLogin(true);
                break;
            case 9:
                switchPage(UiId.VERIFY_DEVICE.ordinal());
                break;
            case 29:
                switchPage(UiId.VERIFY_DEVICE_H5.ordinal());
                break;
            case 48:
                RegisterManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(6));
                switchPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
                break;
            case 15:
                RegisterManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(0));
                switchPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
                break;
            case 16:
                handleThirdpartyEntrance(intent);
                break;
            case 11:
                LoginFlow.get().setQrloginRpage("qr_login");
                switchPage(UiId.LOGIN_QR_CODE.ordinal());
                break;
            case 12:
                LoginFlow.get().setQrloginRpage("accguard_unprodevlogin_QR");
                switchPage(UiId.LOGIN_QR_CODE.ordinal());
                break;
            case 13:
                LoginFlow.get().setQrloginRpage("accguard_loggedout_QR");
                switchPage(UiId.LOGIN_QR_CODE.ordinal());
                break;
            case 49:
                Bundle bundle = new Bundle();
                // The verify page gets the session's auth key as its phone number and the
                // session's switched flag as phoneEncrypt.
                bundle.putString("phoneNumber", LoginSession.getInstance().getAuthKey());
                bundle.putBoolean("phoneEncrypt", LoginSession.getInstance().isSwitched());
                showPage(UiId.VERIFY_QR_CODE.ordinal(), bundle);
                break;
            case 38:  //ongoing unregister account
                openQueryCancelH5();
                break;
            case 36:
                showPage(UiId.VERIFY_SMS_CODE.ordinal(), keyBundle);
                break;
            default:
                handleLoginFallback();
                break;
        }
    }

    /**
     * Both flags are cleared first, so a reused LoginFlow does not carry the third-party flag
     * over. It is set again only when the intent's "PBActivity" extra is true.
     */
    private void handleThirdpartyEntrance(Intent intent) {
        LoginFlow.get().setThirdpartyLogin(false);
        LoginFlow.get().setPwdLogin(false);
        if (intent.getBooleanExtra("PBActivity", false)) {
            LoginFlow.get().setThirdpartyLogin(true);
        }
        switchPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    /**
     * Registration always goes to the mobile login page. Otherwise the mobile page is chosen when
     * the stored phone is not a phone number, when its masked form equals LoginFlow's security
     * phone, or when it contains "@". In any other case the A7 pingback is sent and the last login
     * page is opened.
     */
    private void jumpByPhoneCheck(boolean isFromRegister) {
        if (isFromRegister) {
            showPage(UiId.LOGIN_MOBILE.ordinal(), (Object) null);
        } else {
            UserInfo userInfo = PassportApi2.user();
            String phone = userInfo.getUserPhoneNum();
            if (PsdkUtils.isNotPhoneNum(phone)) {
                showPage(UiId.LOGIN_MOBILE.ordinal(), (Object) null);
            } else {

                String areaCode = userInfo.getAreaCode();
                // The stored number is masked with its area code so it can be compared with the
                // security phone held in LoginFlow.
                String mobileNumber = AccountFlowHelper.maskPhoneNumber(areaCode, phone);
                String localnumber = LoginFlow.get().getSecurityphone();
                if (mobileNumber.equals(localnumber) || (!TextUtils.isEmpty(phone) && phone.contains("@"))) {
                    showPage(UiId.LOGIN_MOBILE.ordinal(), (Object) null);
                } else {
                    // In this branch the masked number always differs from the security phone, so
                    // the pingback is sent before every jump from here. A null operator becomes
                    // the string "null".
                    if (!mobileNumber.equals(localnumber)) {
                        PassportPingback.sendMobileLoginPingback(LoginFlow.get().getSimOperator() + "", "A7");
                    }
                    jumpToLastLoginPage();
                }
            }
        }
    }

    /**
     * The timer is built with 3000L and 1000L and is not cancelled when the prefetch finishes.
     * prefetchTimedOut is therefore set when it fires in either case, but it navigates only if no
     * callback has set prefetchDone.
     */
    private void startPrefetchTimer(final boolean isRegister) {
        SmsCountDownTimer timer = new SmsCountDownTimer(3000L, 1000L);
        timer.setOnFinishListener(new SmsCountDownTimer.OnFinishListener() {
            @Override
            public void onFinish() {
                prefetchTimedOut = true;
                if (!prefetchDone) {
                    PingbackSender.show("quick_getphoneex");
                    loadingView.setVisibility(View.GONE);
                    PassportLog.d("PBActivity", "prefetch phone is over 2s");
                    // The timer's register fallback is LOGIN_SMS, while the prefetch failure
                    // callback uses REGISTER.
                    if (isRegister) {
                        switchPage(UiId.LOGIN_SMS.ordinal());
                    } else {
                        jumpToLastLoginPage();
                    }
                }
            }
        });
        timer.start();
    }

    @Override
    protected int getPageStyle() {
        return 2;
    }

    /**
     * Releases the immersion bar and the skin bindings made by initSkin. onDestroy passes the same
     * "PBActivity" name that onNewIntent uses for binding.
     */
    protected void releaseSkin(String pageName) {
        ImmersionBar.with(this).destroy();
        QYSkinManager.getInstance().unbindView(pageName);
    }

    /**
     * Needs both the status bar view and skinTitleBar, so it runs after initViews. Both views get
     * the new UI style before they are bound to the skin manager under pageName.
     */
    protected void initSkin(String pageName) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_mask).init();

        SkinStatusBar statusBar = (SkinStatusBar) findViewById(R.id.status_bar_mask);
        statusBar.setNeedNewUI(true);
        skinTitleBar.setNeedNewUI(true);
        QYSkinManager.getInstance().bindView(pageName, statusBar);
        QYSkinManager.getInstance().bindView(pageName, skinTitleBar);
    }

    /**
     * Unlike setTitleRes there is no null guard: it needs initViews to have run, and it always
     * makes the title bar visible.
     */
    public void setTitleText(String text) {
        skinTitleBar.setTitle(text);
        skinTitleBar.setVisibility(View.VISIBLE);
    }


    /**
     * The pingback is sent first. When mobile login is available, the phone prefetch path decides
     * the page. Otherwise registration goes to the REGISTER page and login goes to the last login
     * page.
     */
    public void jumpToThirdPartyLogin(boolean isRegister) {
        PingbackSender.show("psprt_thirdbtn");
        if (PassportHelper.isMobileLoginAvailable(this)) {
            prefetchPhoneAndJump(isRegister);
        } else {
            if (isRegister) {
                switchPage(UiId.REGISTER.ordinal());
            } else {
                jumpToLastLoginPage();
            }
        }
    }

    /**
     * "reg_key" must be a JSON object with a "biz_params" object holding a non-empty "biz_sub_id".
     * Only then does the mapper return a new actionId, with the current one passed as its fallback
     * argument. Malformed JSON is logged and ignored, and "{}" leaves actionId unchanged.
     */
    private void parseRegKey(Intent intent) {
        String data = CommonUtils2.getStringExtra(intent, "reg_key");
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(data);
            } catch (JSONException e) {
                PassportLog.d("PBActivity", "new JSONObject(reg_key):%s", e.getMessage());
            }
            if (jsonData != null) {
                JSONObject errorJson = jsonData.optJSONObject("biz_params");
                if (errorJson != null) {
                    String errorID = errorJson.optString("biz_sub_id");
                    if (!TextUtils.isEmpty(errorID)) {
                        actionId = ErrorCodeMapper.mapErrorCode(errorJson, errorID, actionId);
                    }
                }
            }
        }
    }
}
