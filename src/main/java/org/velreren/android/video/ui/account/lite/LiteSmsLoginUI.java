/*
 * Shows a lightweight phone-number login dialog in which the user enters a number, picks a region
 * or switches to another login route. onCreateDialog inflates the layout, binds the views into
 * fields shared with the parent class, and sets a global flag from the launching intent. It then
 * wires the region picker, the phone watcher and the close button, and decides which alternative
 * login entries appear before returning the dialog. Submitting runs an account check and then asks
 * the parent class for a verification code, flagging whether the number is new. onClick sends each
 * alternative entry to its own login flow.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PassportUIExtra;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.OtherWayView;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.basecore.widget.CircleLoadingView;

/**
 * 手机号登录
 */
public class LiteSmsLoginUI extends LiteVerifyPhoneUI implements View.OnClickListener {

    /**
     * Tag under which show registers the dialog with the fragment manager.
     */
    public static final String TAG = "LiteSmsLoginUI";
    private View contentView;
    private RelativeLayout wxLoginLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout qqLoginLayout;
    private RelativeLayout moreLoginLayout;
    private RelativeLayout fingerLoginLayout;
    private RelativeLayout mobileLoginLayout;

    /**
     * Each call builds a fresh instance and shows it as a dialog fragment of the given activity.
     */
    public static void show(FragmentActivity activity) {
        new LiteSmsLoginUI().show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_lite_login_sms, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // contentView must be set before obtainPhoneNumber runs, because that method looks up the
        // dividers through it.
        contentView = getContentView();

        TextView title = (TextView) contentView.findViewById(R.id.tv_title);
        String titleStr = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        String isPayFrom = PsdkUtils.getStringExtra(mActivity.getIntent(), "key_from");
        /**
         * 来自支付时不需要编辑个人信息
         */
        if ("pay".equals(isPayFrom)) {
            PassportUIExtra.get().setGotoMultiEditInfoLite(false);
        } else {
            PassportUIExtra.get().setGotoMultiEditInfoLite(true);
        }
        // With an empty or missing title extra, the layout's default title stays.
        if (!PsdkUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }

        wxLoginLayout = (RelativeLayout) contentView.findViewById(R.id.rl_one);
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.rl_lite_bottom);
        qqLoginLayout = (RelativeLayout) contentView.findViewById(R.id.rl_qq);
        moreLoginLayout = (RelativeLayout) contentView.findViewById(R.id.rl_two);
        mobileLoginLayout = (RelativeLayout) contentView.findViewById(R.id.rl_mobile_login);
        fingerLoginLayout = (RelativeLayout) contentView.findViewById(R.id.rl_finger_login);
        mLoadingView = (CircleLoadingView) contentView.findViewById(R.id.loading_view);
        setLoadingColor(mLoadingView);
        rlBtl = contentView.findViewById(R.id.rl_btl);
        tvSubmit2 = (TextView) contentView.findViewById(R.id.tv_submit2);
        tvSubmit = (TextView) contentView.findViewById(R.id.tv_submit);
        tvRegion = (TextView) contentView.findViewById(R.id.phone_my_account_region_choice);
        contentView.findViewById(R.id.phone_my_account_region_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_region", getRpage());
                // The keyboard is hidden before leaving for the area-code list.
                hideKeyboard(mEtPhone);
                Intent intent = new Intent(mActivity, AreaCodeListActivity.class);
                intent.putExtra("KEY_STYLE", 1);
                startActivityForResult(intent, 0);
            }
        });
        mEtPhone = (EditText) contentView.findViewById(R.id.et_phone);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both submit controls follow the same length check on every edit, but only rlBtl
                // has a click listener (set just below).
                tvSubmit.setEnabled(isPhoneLengthValid());
                rlBtl.setEnabled(isPhoneLengthValid());
            }
        });
        rlBtl.setOnClickListener(submitClickListener2);
        // Both controls start disabled until the watcher sees a valid length.
        tvSubmit.setEnabled(false);
        rlBtl.setEnabled(false);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PassportPingback.clickL("psprt_close", getRpage());
                hideKeyboard(mEtPhone);
                // Closing finishes the whole host activity, not just this dialog.
                mActivity.finish();
            }
        });
        PViewConfig.apply(contentView);

        // Configures the alternative login entries at the bottom of the dialog.
        obtainPhoneNumber();

        initData();
        TextView textView = (TextView) contentView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity,textView);

        PassportPingback.showL(getRpage());

        return createDialog(contentView);
    }

    /**
     * Routes taps through onClickSubmitBtn, so the override below decides what submit does.
     */
    private View.OnClickListener submitClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickSubmitBtn();
        }
    };

    /**
     * 检测是否支持Fido或Keystore，且指纹登录可用
     */
    private boolean getKeyboardMargin() {
        // Returns true only when all three checks pass; evaluation stops at the first that fails.
        if (FingerSDKLoginHelper.checkSupportFidoOrKeystore()
                && FingerSDKLoginHelper.checkLastuserUidAndPhoneNum()
                && FingerSDKLoginHelper.getFingerLoginAvailableSign()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each show flag uses 0 for show and 1 for hide. The more-login entry is wired in every case,
     * and the bottom bar is made visible only after every entry has been set.
     */
    private void obtainPhoneNumber() {
        int showWx;
        int showQQ;
        int showMobile;
        if (getKeyboardMargin()) {
            // When fingerprint login is usable, its entry stays visible and wired; otherwise the
            // entry and its divider are hidden.
            fingerLoginLayout.setOnClickListener(this);
        } else {
            fingerLoginLayout.setVisibility(View.GONE);
            View view2 = (View) contentView.findViewById(R.id.divider_finger);
            view2.setVisibility(View.GONE);
        }
        // For example, if showWeixin(true) returns true, showWx becomes 0 and the entry below is
        // shown and wired.
        showWx = new OtherWayView(mActivity).showWeixin(true) == true ? 0 : 1;
        // QQ appears only when the strategy, the enable switch and the SDK check all hold; mobile
        // login likewise needs all three of its conditions.
        if (ThirdLoginStrategy.showQQSdkLogin() && PL.client().sdkLogin().isQQLoginEnable() && PL.client().sdkLogin().isQQSdkEnable(mActivity)) {
            showQQ = 0;
        } else {
            showQQ = 1;
        }
        if (PL.client().sdkLogin().isMobileLoginEnable() && PassportHelper.isPrefetchValid() && PassportHelper.isMobileSdkEnable(mActivity)) {
            showMobile = 0;
        } else {
            showMobile = 1;
        }

        if (showWx != 0) {//不显示微信登录
            wxLoginLayout.setVisibility(View.GONE);
            View view2 = (View) contentView.findViewById(R.id.devide_wx);
            view2.setVisibility(View.GONE);
        } else {
            // A corner badge marks this entry when the last third-party login value equals 29; the
            // QQ entry uses the value 4.
            if (UserBehavior.getLastThirdLogin() == 29) {
                addCornerIcon(wxLoginLayout, R.id.img_one);
            }
            wxLoginLayout.setOnClickListener(this);
        }
        if (showQQ != 0) {//不显示QQ登录
            qqLoginLayout.setVisibility(View.GONE);
            View view2 = (View) contentView.findViewById(R.id.devide_qq);
            view2.setVisibility(View.GONE);
        } else {
            if (UserBehavior.getLastThirdLogin() == 4) {
                addCornerIcon(qqLoginLayout, R.id.img_qq);
            }
            qqLoginLayout.setOnClickListener(this);
        }
        moreLoginLayout.setOnClickListener(this);
        if (showMobile != 0) {  //不显示本机号码一键登录
            mobileLoginLayout.setVisibility(View.GONE);
            View view = contentView.findViewById(R.id.devide_moile_login);
            view.setVisibility(View.GONE);
        } else {
            mobileLoginLayout.setOnClickListener(this);
        }
        bottomLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onClickSubmitBtn() {
        verifyNormally();
    }

    /**
     * Stores the typed number in the inherited phoneNumber field and checks it together with the
     * current areaCode. The loading view stays up when a code request follows directly and is
     * dismissed on every other path.
     */
    private void verifyNormally() {
        phoneNumber = mEtPhone.getText().toString();
        showLoading();
        PassportApi.checkAccount(areaCode, phoneNumber, new ICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isAccountRegistered) {
                handleAccountCheck(isAccountRegistered);
            }

            public void handleAccountCheck(Boolean isAccountRegistered) {
                // A registered number asks for a code at once with false as the first argument. An
                // unregistered number first shows the protocol dialog and asks for a code with
                // true only if the user confirms; otherwise nothing further happens.
                if (isAccountRegistered) {// 手机号已注册
                    getVerifyCodeNew(false, false);
                } else { // 手机号未注册
                    dismissLoading();
                    hideKeyboard(mEtPhone);
                    ConfirmDialog
                            .showRegisterProtocolDialog(mActivity, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getVerifyCodeNew(true, false);
                                }
                            });
                }
            }

            @Override
            public void onFailed(Object failureObj) {
                if (failureObj instanceof String) {
                    // A failure string equal to "P00159" still leads to a code request, as for a
                    // registered number. Other strings are shown in a confirm dialog, and
                    // non-string failures give a network toast.
                    if ("P00159".equals(failureObj)) {
                        getVerifyCodeNew(false, false);
                    } else {
                        dismissLoading();
                        ConfirmDialog.show(mActivity, (String) failureObj, null);
                    }
                } else {
                    dismissLoading();
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * Adds an ImageView aligned to the left edge of the given child, with a 10dp left margin. Each
     * call adds another view, so repeated calls stack icons.
     */
    private void addCornerIcon(ViewGroup mParentView, int child_id) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_LEFT, child_id);
        lp.leftMargin = PsdkUtils.dip2px(10);
        ImageView tv = new ImageView(mActivity);
        tv.setLayoutParams(lp);
        tv.setImageResource(R.drawable.psdk_other_way_corner);
        mParentView.addView(tv);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids not listed below do nothing.
        int i = v.getId();
        if (R.id.rl_one == i) {
            if (UserBehavior.getLastThirdLogin() == 29) {
                PassportPingback.clickL("ol_rego_wx", getRpage());
            } else {
                PassportPingback.clickL("ol_go_wx", getRpage());
            }
            // Without a network, only a toast is shown and the dialog stays open. Otherwise the
            // WeChat call is set to 1, the presenter starts the login and the activity is
            // finished.
            if (PsdkUtils.getAvailableNetWorkInfo(mActivity) == null) {
                PToast.toast(mActivity, R.string.psdk_toast_account_vip_net_failure);
            } else {
                //微信登录
                LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(1));
                mPresenter.doWeixinLogin(mActivity);
                mActivity.finish();
            }

        } else if (R.id.rl_qq == i) {   //QQ登录
            if (UserBehavior.getLastThirdLogin() == 4) {
                PassportPingback.clickL("ol_rego_qq", getRpage());
            } else {
                PassportPingback.clickL("ol_go_qq", getRpage());
            }

            // Unlike the WeChat branch, this branch neither checks the network nor finishes the
            // activity.
            mPresenter.doQQSdkLogin(mActivity);

        } else if (R.id.rl_two == i) {   //更多登录方式
            PassportPingback.clickL("ol_go_more", getRpage());
            // The mode passed to the account activity depends on whether a login-success listener
            // is registered: 24 without one, 30 with one.
            if (LoginFlow.get().getOnLoginSuccessListener() == null) {
                PassportHelper.toAccountActivity(mActivity, 24, false, -1);
            } else {
                PassportHelper.toAccountActivity(mActivity, 30, false, -1);
            }
            mActivity.finish();

        } else if (R.id.rl_mobile_login == i) {    //本机号码一键登录

            // Records origin 2 and opens the mobile login dialog. Only this dialog is dismissed,
            // so the host activity stays open for it.
            LoginFlow.get().setMobileLoginOrigin(2);
            PassportPingback.clickL("insert_qkln_btn", "insert_qkln");
            LiteMobileLoginUI.show(mActivity);
            dismiss();
        } else if (R.id.rl_finger_login == i) { //指纹登录
            getInputPhone();
        }

    }

    /**
     * Hands the user id and phone saved at the last logout to the fingerprint login helper.
     */
    private void getInputPhone() {
        String mUID = PassportUtil.getLastUserIdWhenLogout();
        String mPhone = PassportUtil.getUserPhoneWhenLogout();
        FingerLoginHelper.requestFingerLoginReal(mActivity, true, mUID, mPhone, true);
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected int getPageAction() {
        // Page action value 4 is reported to the parent class.
        return 4;
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    protected void onBackKeyEvent() {
        // The back key finishes the host activity instead of only dismissing the dialog.
        finishActivity();
    }

    @Override
    protected String getRpage() {
        // Page name used on every pingback sent from this dialog.
        return "sms_login";
    }

    @Override
    protected Fragment getFragment() {
        return this;
    }
}
