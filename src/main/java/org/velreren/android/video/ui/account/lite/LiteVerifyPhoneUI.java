/*
 * Collects and checks a phone number in a dialog, then requests an SMS code and hands off to the
 * SMS verification dialog. On creation it binds views, reads arguments and picks an area code. It
 * then either starts normal verification at once (when the arguments set from_second_inspect) or
 * first tries to read the device's number through PhoneVerifyHandler, falling back to manual
 * input. Verification results go through dispatchByCheckLevel, which reads the secondary check-env
 * level from LoginFlow and switches between the phone-input, secure-number and forbidden layouts.
 * The shared fields phoneNumber, areaCode and verifiedPhone are written by callbacks and read by
 * later steps. A slide check returns through onActivityResult with request code 1501, which
 * repeats the SMS request with slideToken.
 */
package org.velreren.android.video.ui.account.lite;

import app.util.CommonUtils2;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.ISecondVerifyCallback;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;
import org.velreren.android.video.ui.account.verification.PsdkSecurityCommonHanlder;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.basecore.widget.CircleLoadingView;

/**
 * Dialog fragment that also serves as click listener for the one-key verify and change-account
 * views bound in onCreateDialog.
 */
public class LiteVerifyPhoneUI extends LiteBaseFragment implements View.OnClickListener {
    protected View mContentView;
    protected TextView tvSubmit;
    protected TextView tvSubmit2;
    /**
     * Reattached in dismissLoading, so after each request the bottom button again routes to
     * onClickSubmitBtn, which subclasses may override.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            onClickSubmitBtn();
        }
    };
    protected CircleLoadingView mLoadingView;
    protected View rlBtl;
    /**
     * Filled from arguments, then overwritten from the edit text before each normal verification
     * and each SMS request.
     */
    protected String phoneNumber;
    protected String areaCode;
    protected String mAreaName;
    protected TextView tvRegion;
    protected EditText mEtPhone;
    /**
     * Set only by the 1501 branch of onActivityResult and passed to the slide-token SMS request.
     */
    private String slideToken;

    /**
     * Without arguments, from_second_inspect stays false, so the dialog first tries to read the
     * device's own number.
     */
    public static void show(FragmentActivity activity) {
        LiteVerifyPhoneUI ui = new LiteVerifyPhoneUI();
        ui.show(activity.getSupportFragmentManager(), "LiteVerifyPhoneUI");
    }

    public static void show(FragmentActivity activity, Bundle bundle) {
        LiteVerifyPhoneUI ui = newInstance(bundle);
        ui.show(activity.getSupportFragmentManager(), "LiteVerifyPhoneUI");
    }

    public static LiteVerifyPhoneUI newInstance(Bundle bundle) {
        LiteVerifyPhoneUI ui = new LiteVerifyPhoneUI();
        ui.setArguments(bundle);
        return ui;
    }

    /**
     * Subclasses may supply another layout, but it must contain every view id that onCreateDialog
     * looks up.
     */
    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_lite_verify_phone, null);
    }

    /**
     * Each branch dismisses loading and re-enables tvSubmit, so the user can retry whatever the
     * outcome.
     */
    private GetSmsCodeCallback smsCodeCallback = new GetSmsCodeCallback() {

        @Override
        public void onSuccess() {
            dismissLoading();
            PToast.toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
            hideKeyboard(mEtPhone);
            tvSubmit.setEnabled(true);
            // Passes the phone, area code and page action 9 to LiteSmsVerifyUI, then dismisses
            // this dialog so only the SMS step stays on screen.
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);
            bundle.putInt("page_action_vcode", getPageAction());
            LoginFlow.get().setThirdpartyLogin(false);
            LiteSmsVerifyUI.show(mActivity.getSupportFragmentManager(), "LiteSmsVerifyUI", bundle);
            dismiss();
        }

        @Override
        public void onFailed(String code, final String msg) {
            PassportPingback.appendL(getRpage(), code);
            dismissLoading();
            tvSubmit.setEnabled(true);
            hideKeyboard(mEtPhone);
            // For code P00223 with a level other than 3, a slide inspection opens with request
            // code 1501 and the check token; its result re-requests the code through
            // onActivityResult. Other failures only toast the server message.
            CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
            if ("P00223".equals(code) && result.getLevel() != 3) {
                PassportHelper.toSlideInspection(mActivity, getFragment(), 1501,
                    result.getToken(), RequestTypeMapper.getRequestType(getPageAction()));
            } else {
                PToast.toast(mActivity, msg);
            }
        }

        @Override
        public void onNetworkError() {
            dismissLoading();
            tvSubmit.setEnabled(true);
            PassportPingback.clickL("psprt_timeout", getRpage());
            PToast.toast(mActivity, R.string.psdk_net_err);
        }

        @Override
        public void onNeedVcode(String token) {
            dismissLoading();
            tvSubmit.setEnabled(true);
            PToast.toast(mActivity, token);
        }

        @Override
        public void onVerifyUpSMS() {
            dismissLoading();
            tvSubmit.setEnabled(true);
            hideKeyboard(mEtPhone);
            PassportPingback.clickL("psprt_P00174", getRpage());
            // The cancel button only records a pingback; the other opens PhoneAccountActivity with
            // actionid 26 and the current phone data, then finishes the host activity.
            ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_limit_tips),
                getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.clickL("psprt_P00174_1/2", getRpage());
                    }
                }, getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginFlow.get().setThirdpartyLogin(false);
                        Intent intent = new Intent();
                        intent.setClass(mActivity, PhoneAccountActivity.class);
                        intent.putExtra("actionid", 26);
                        intent.putExtra("phoneNumber", phoneNumber);
                        intent.putExtra("areaCode", areaCode);
                        intent.putExtra("page_action_vcode", getPageAction());
                        mActivity.startActivity(intent);
                        mActivity.finish();
                        PassportPingback.clickL("psprt_P00174_2/2", getRpage());

                    }
                });
        }

        @Override
        public void onSlideVerification() {
            dismissLoading();
            tvSubmit.setEnabled(true);
            // Uses the same request code 1501 as the slide inspection, so both results land in the
            // slide-token branch of onActivityResult.
            PassportHelper.toSlideVerification(mActivity, getFragment(), 1501);
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views are bound before readArguments and initData because initData writes to tvRegion
        // and mEtPhone; both handlers are created before either verification flow starts, since
        // those flows use them.
        mContentView = getContentView();
        editPhoneLayout = (ViewGroup)mContentView.findViewById(R.id.phone_my_account_edit_phone_layout);
        inspectVerifyLayout = (ViewGroup)mContentView.findViewById(R.id.psdk_inspect_verify_layout);
        forbiddenLayout = (ViewGroup)mContentView.findViewById(R.id.psdk_rl_forbidden);

        mContentView.findViewById(R.id.psdk_on_key_verify).setOnClickListener(this);
        mContentView.findViewById(R.id.psdk_tv_change_accout).setOnClickListener(this);

        securePhoneView = (TextView)mContentView.findViewById(R.id.psdk_tv_secure_phonenum);
        protocolView = (TextView)mContentView.findViewById(R.id.psdk_tv_protocol);

        mLoadingView = (CircleLoadingView)mContentView.findViewById(R.id.loading_view);
        setLoadingColor(mLoadingView);
        rlBtl = mContentView.findViewById(R.id.rl_btl);
        tvSubmit2 = (TextView)mContentView.findViewById(R.id.tv_submit2);
        tvSubmit = (TextView)mContentView.findViewById(R.id.tv_submit);
        tvRegion = (TextView)mContentView.findViewById(R.id.phone_my_account_region_choice);
        mContentView.findViewById(R.id.phone_my_account_region_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_region", getRpage());
                hideKeyboard(mEtPhone);
                Intent intent = new Intent(mActivity, AreaCodeListActivity.class);
                intent.putExtra("KEY_STYLE", 1);
                // Request code 0 matches the region branch of onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        mEtPhone = (EditText)mContentView.findViewById(R.id.et_phone);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing
            }

            // Re-checks validity on each edit; with area code 86, ten digits keep both buttons
            // disabled and the eleventh enables them.
            @Override
            public void afterTextChanged(Editable editable) {
                tvSubmit.setEnabled(isPhoneLengthValid());
                rlBtl.setEnabled(isPhoneLengthValid());
            }
        });
        rlBtl.setOnClickListener(submitClickListener);
        // Both start disabled; because the watcher is already attached, the setText in initData
        // re-runs the check, so a prefilled valid number enables them.
        tvSubmit.setEnabled(false);
        rlBtl.setEnabled(false);
        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_close", getRpage());
                hideKeyboard(mEtPhone);
                // Finishes the whole host activity, not only this dialog.
                mActivity.finish();
            }
        });

        securityHandler = new PsdkSecurityCommonHanlder(mActivity, this);
        // Clears tokens from any earlier flow before a new verification begins.
        securityHandler.clearAllTokens();
        phoneVerifyHandler = new PhoneVerifyHandler();
        PViewConfig.apply(mContentView);
        readArguments();
        initData();
        // Coming from a second inspection skips the device-number lookup and goes straight to
        // verifyNormally.
        if (fromSecondInspect) {
            startVerifyFlow(false);
        } else {
            obtainPhoneNumber();
        }
        onCreateDialogEx();
        return createDialog(mContentView);
    }

    private boolean fromSecondInspect;

    /**
     * A missing bundle leaves the fields null; initData then picks the area code from the last
     * saved region or the mode default.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromSecondInspect = bundle.getBoolean("from_second_inspect");
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
            mAreaName = bundle.getString("areaName");
        }
    }

    private PhoneVerifyHandler phoneVerifyHandler;

    /**
     * Shows the loading bar; on success the device number is kept in verifiedPhone and verified,
     * on failure the bar is hidden and manual input shown.
     */
    private void obtainPhoneNumber() {
        mActivity.showLoginLoadingBar(null);
        phoneVerifyHandler.tryToObtainPhoneNum(mActivity, new IVerifyCallback() {
            @Override
            public void onSuccess(String mobileNumber) {
                verifiedPhone = mobileNumber;
                verifyMobileNum(mobileNumber);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                showPhoneInput();
            }
        });
    }

    /**
     * Success replaces verifiedPhone with the response. Code G00000 goes to
     * dispatchByCheckLevel(true), so level 1 continues with the access-token flow; any other code
     * falls back to manual input.
     */
    private void verifyMobileNum(String mobileNumber) {
        phoneVerifyHandler.onMobileNumVerify(mobileNumber, new IVerifyCallback() {
            @Override
            public void onSuccess(String response) {
                verifiedPhone = response;
                phoneVerifyHandler.handleMobileVerifyResult(mActivity, verifiedPhone);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                if ("G00000".equals(code)) {
                    dispatchByCheckLevel(true);
                } else {
                    showPhoneInput();
                }
            }
        });
    }

    /**
     * Copies the typed number into phoneNumber so handleAuthType and the second verification use
     * it. On G00000 the loading bar stays up while dispatchByCheckLevel decides; a non-empty code
     * shows the message in a dialog, an empty one a network tip.
     */
    private void verifyNormally() {
        mActivity.showLoginLoadingBar(null);
        phoneNumber = getInputPhone();
        phoneVerifyHandler.onNormalVerify(areaCode, phoneNumber, new IVerifyCallback() {
            @Override
            public void onSuccess(String response) {
                phoneVerifyHandler.handleNormalVerifyResult(mActivity, areaCode, phoneNumber);
            }

            @Override
            public void onFailed(String code, String msg) {
                if ("G00000".equals(code)) {
                    dispatchByCheckLevel(false);
                } else if (!TextUtils.isEmpty(code)) {
                    mActivity.dismissLoadingBar();
                    ConfirmDialog.show(mActivity, msg, null);
                } else {
                    mActivity.dismissLoadingBar();
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private String getInputPhone() {
        return mEtPhone.getText().toString();
    }

    /**
     * Passes 26 to the handler. On success verifyVerifiedPhone is posted as a Runnable through
     * asyncPost instead of being called directly; on failure a dialog leads back to manual input.
     */
    private void obtainAccessToken() {
        mActivity.showLoginLoadingBar(null);
        phoneVerifyHandler.obtainAccessTokenAndRefreshToken(mActivity, 26,
            new IVerifyCallback() {
                @Override
                public void onSuccess(String response) {
                    PL.basecore().asyncPost(new Runnable() {
                        @Override
                        public void run() {
                            verifyVerifiedPhone();
                        }
                    });
                }

                @Override
                public void onFailed(String code, String msg) {
                    mActivity.dismissLoadingBar();
                    showVerifyFailed(msg);
                }
            });
    }

    /**
     * An empty message is replaced by the default failure text; dismissing the dialog reveals
     * manual input.
     */
    private void showVerifyFailed(String msg) {
        String tips = PsdkUtils.isEmpty(msg) ? mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone) : msg;
        ConfirmDialog.show(mActivity, tips, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                showPhoneInput();
            }
        });
    }

    /**
     * Set by the device-number lookup and read by verifyVerifiedPhone and showSecureNumber.
     */
    private String verifiedPhone;

    private void verifyVerifiedPhone() {
        mActivity.showLoginLoadingBar(null);
        phoneVerifyHandler.onMobileNumVerify(verifiedPhone, new IVerifyCallback() {
            @Override
            public void onSuccess(String response) {
                phoneVerifyHandler.handleMobileVerifyResult(mActivity, verifiedPhone);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                showVerifyFailed(msg);
            }
        });
    }

    /**
     * Level 1 continues verification, 2 branches on the auth type, 3 shows the forbidden layout;
     * any other level does nothing, leaving the loading bar as it is. For example, level 2 with
     * auth type 10 ends on the secure-number layout.
     */
    private void dispatchByCheckLevel(boolean isMobileVerify) {
        CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
        switch (result.getLevel()) {
            case 1:
                startVerifyFlow(isMobileVerify);
                break;
            case 2:
                handleAuthType(result.getAuth_type());
                break;
            case 3:
                mActivity.dismissLoadingBar();
                showForbidden();
                break;
        }
    }

    private void startVerifyFlow(boolean isMobileVerify) {
        if (isMobileVerify) {
            obtainAccessToken();
        } else {
            verifyNormally();
        }
    }

    /**
     * Auth type 10 shows verifiedPhone with the one-key verify button, 8 shows the forbidden
     * layout, and any other type goes to securityHandler with page action 9; its later results
     * return through the last branch of onActivityResult.
     */
    private void handleAuthType(int authType) {
        if (authType == 10) {
            mActivity.dismissLoadingBar();
            showSecureNumber(verifiedPhone);
        } else if (authType == 8) {
            mActivity.dismissLoadingBar();
            showForbidden();
        } else {
            securityHandler.handleSecondVerify(areaCode, phoneNumber, "", getPageAction(), new ISecondVerifyCallback() {
                @Override
                public void onForbidden() {
                    mActivity.dismissLoadingBar();
                    showForbidden();
                }
            });
        }
    }

    /**
     * The color is applied only when the UI bean defines a highlight color; otherwise the view
     * keeps its own.
     */
    protected void setLoadingColor(CircleLoadingView loadingView) {
        String colorStr = PsdkUIController.getInstance().getUIBean().highLightTextcolor;
        if (!TextUtils.isEmpty(colorStr)) {
            loadingView.setLoadingColor(PsdkUtils.parseColor(colorStr));
        }
    }

    protected void onClickSubmitBtn() {
        verifyNormally();
    }

    /**
     * Hook for subclasses; the default records a page-show pingback.
     */
    protected void onCreateDialogEx() {
        PassportPingback.showL(getRpage());
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Region branch: the length rule depends on the area code, so validity is re-checked, and
        // the choice is saved so initData offers it next time.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Region data1 = data.getParcelableExtra("region");
            if (data1 != null) {
                areaCode = data1.regionCode;
                mAreaName = data1.regionName;
                tvRegion.setText("+" + areaCode);
                tvSubmit.setEnabled(isPhoneLengthValid());
                rlBtl.setEnabled(isPhoneLengthValid());
                UserBehavior.setLastRegionCode(areaCode);
                UserBehavior.setLastRegionName(data1.regionName);
                showKeyboard(mEtPhone);
            }
        } else if (requestCode == 1501 && resultCode == Activity.RESULT_OK) {
            // The token may be null if no data came back; the SMS request is repeated with loading
            // shown and the slide variant chosen.
            slideToken = data != null ? data.getStringExtra("token") : null;
            getVerifyCodeNew(true, true);
        } else if (data != null && Activity.RESULT_OK == resultCode) {
            securityHandler.onHandleActivityResult(data, requestCode, new ISecondVerifyCallback() {
                @Override
                public void onForbidden() {
                    showForbidden();
                }
            });
        }
    }

    /**
     * Area code priority: argument first, then last saved region, then 886 in Taiwan mode or 86
     * otherwise. A prefilled number puts the cursor at its end.
     */
    protected void initData() {
        String lastRegionCode = UserBehavior.getLastRegionCode();
        String lastRegionName = UserBehavior.getLastRegionName();
        if (!TextUtils.isEmpty(areaCode)) {
            tvRegion.setText("+" + areaCode);
        } else if (!TextUtils.isEmpty(lastRegionCode)) {
            areaCode = lastRegionCode;
            mAreaName = lastRegionName;
            tvRegion.setText("+" + areaCode);
        } else {
            boolean isTaiwan = PL.client().isTaiwanMode();
            areaCode = isTaiwan ? "886" : "86";
            mAreaName = mActivity.getString(isTaiwan ? R.string.psdk_phone_my_setting_region_taiwan : R.string.psdk_phone_my_setting_region_mainland);
            tvRegion.setText("+" + areaCode);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            mEtPhone.setText(phoneNumber);
            mEtPhone.setSelection(phoneNumber.length());
        }
    }

    /**
     * With area code 86 exactly 11 characters pass, with 886 exactly 10 (e.g. "0912345678"), with
     * any other code any non-empty input.
     */
    public boolean isPhoneLengthValid() {
        if ("86".equals(areaCode)) {
            return mEtPhone.length() == 11;
        } else if ("886".equals(areaCode)) {
            return mEtPhone.length() == 10;
        } else {
            return mEtPhone.length() != 0;
        }
    }

    public void getVerifyCodeNew(boolean startLoading, final boolean isSlideVerify) {
        if (startLoading) {
            showLoading();
        }

        // With this class's own rpage "ol_verification_phone" the second test fails, so sl_login
        // is recorded; sl_relogin needs a subclass rpage of sms_login_embed.
        if ("LoginBySMSUI".equals(UserBehavior.getLastLoginWay()) && getRpage().equals("sms_login_embed")) {
            PassportPingback.clickL("sl_relogin", getRpage());
        } else {
            PassportPingback.clickL("sl_login", getRpage());
        }

        // Read again from the edit text, so the request uses what is typed now rather than an
        // older phoneNumber.
        phoneNumber = mEtPhone.getText().toString();
        if (isSlideVerify) {
            RegisterManager.getInstance().getSmsCodeWithSlideToken(getRequestType(), phoneNumber, areaCode, slideToken,
                smsCodeCallback);
        } else {
            RegisterManager.getInstance().getSmsCode(getRequestType(), phoneNumber, areaCode, smsCodeCallback);
        }
    }

    @Override
    protected int getPageAction() {
        // Page action 9 goes into the SMS bundle, the up-SMS intent, the second verification and
        // the request-type lookup for slide inspection.
        return 9;
    }

    @Override
    protected void showLoading() {
        // Only the bottom area is made unclickable; dismissLoading restores it, as setting a click
        // listener makes the view clickable again.
        rlBtl.setClickable(false);
        tvSubmit.setVisibility(View.GONE);
        tvSubmit2.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void dismissLoading() {
        rlBtl.setOnClickListener(submitClickListener);
        mLoadingView.setVisibility(View.GONE);
        tvSubmit2.setVisibility(View.GONE);
        tvSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBackKeyEvent() {
        // Back closes the whole activity through finishActivity.
        finishActivity();
    }

    protected String getRpage() {
        return "ol_verification_phone";
    }

    protected Fragment getFragment() {
        return this;
    }

    private PsdkSecurityCommonHanlder securityHandler;
    private ViewGroup editPhoneLayout;
    private ViewGroup inspectVerifyLayout;
    private ViewGroup forbiddenLayout;
    private TextView securePhoneView;
    private TextView protocolView;

    @Override
    public void onClick(View v) {
        // Change-account returns to manual input; one-key verify restarts the access-token flow
        // for verifiedPhone.
        int id = v.getId();
        if (id == R.id.psdk_tv_change_accout) {
            showPhoneInput();
        } else if (id == R.id.psdk_on_key_verify) {
            obtainAccessToken();
        }
    }

    private void showPhoneInput() {
        // Exactly one of the three layouts stays visible after each show method; this one also
        // raises the keyboard on the phone field.
        CommonUtils2.showSoftKeyboard(mEtPhone, mActivity);
        editPhoneLayout.setVisibility(View.VISIBLE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.GONE);
    }

    private void showSecureNumber(String mobileNumber) {
        CommonUtils2.hideSoftkeyboard(mActivity);
        editPhoneLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.VISIBLE);
        // The number is shown with a fixed "+86 " prefix, and the handler fills the protocol text.
        securePhoneView.setText("+86 " + mobileNumber);
        phoneVerifyHandler.showProtocol(mActivity, protocolView);
    }

    private void showForbidden() {
        // Leaves the keyboard as it is, unlike the other two show methods.
        editPhoneLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.VISIBLE);
    }
}
