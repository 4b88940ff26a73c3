/*
 * Shows a re-login dialog that sends an SMS verification code to the phone number kept for the
 * logged-out user, then hands off to LiteSmsVerifyUI. A submit click calls setCoverPlayer, which
 * starts the request and routes every outcome through the shared smsCodeCallback. When the server
 * asks for slide verification, the fragment starts that check with request code 1899, and
 * onActivityResult re-sends the request with the returned token. initData must run before
 * checkFingerLogin, because it fills phoneNumber and fromFingerLogin, which the finger-login step
 * reads.
 */
package org.velreren.android.video.ui.account.lite;

import app.account.ui.AccountFlowHelper;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteReSmsLoginUI extends LiteBaseFragment implements View.OnClickListener {
    public static final String TAG = "LiteReSmsLoginUI";
    protected View mContentView;
    protected View rl_submit;
    protected String area_code;
    protected String phoneNumber;
    protected TextView tv_relogin_name, tv_submit;
    private String slideVerifyToken;
    /**
     * Set only in initData, and only when the arguments carry KEY_FINGER_FROM equal to 30002;
     * without arguments it stays false.
     */
    private boolean fromFingerLogin;
    public static final String KEY_CHECK_FINGER = "key_check_finger";

    public static void show(FragmentActivity activity) {
        new LiteReSmsLoginUI().show(activity.getSupportFragmentManager(), TAG);
    }

    public static void show(FragmentActivity activity, Bundle bundle) {
        LiteReSmsLoginUI fragment = new LiteReSmsLoginUI();
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Passed to PassportHelper.toSlideVerification so that the slide-check result comes back to
     * this fragment's onActivityResult; subclasses can return a different fragment.
     */
    protected Fragment getFragment() {
        return this;
    }

    protected View getContentView() {
        View view = View.inflate(mActivity, R.layout.psdk_lite_login_resms, null);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();
        TextView tvProtocol = (TextView) mContentView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, tvProtocol);
        initTopLeftTex(mContentView, getRpage());
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        rl_submit = mContentView.findViewById(R.id.rl_submit);
        tv_relogin_name = (TextView) mContentView.findViewById(R.id.tv_relogin_name);

        rl_submit.setOnClickListener(this);
        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_close", getRpage());
                mActivity.finish();
            }
        });

        // Must follow the findViewById calls above, since initData writes into tv_relogin_name,
        // and must precede checkFingerLogin, which reads the phoneNumber and fromFingerLogin it
        // sets.
        initData();
        PassportPingback.showL(getRpage());
        PViewConfig.apply(mContentView);
        checkFingerLogin(mActivity, fromFingerLogin);
        return createDialog(mContentView);
    }

    @Override
    public void checkFingerLogin(PBActivity activity, boolean from) {
        if (from) {
            FingerLoginHelper.showRequestFingerLoginDialog(activity, phoneNumber);
        } else {
            FingerLoginHelper.requestFingerLogin(mActivity, true);
        }
    }

    /**
     * Shows the loading bar first; each smsCodeCallback branch dismisses it. The pingback is
     * "sl_relogin" only when the last login way was LoginBySMSUI and getRpage is
     * "sms_login_embed"; with this class's "re_sms_login" it is always "sl_login", so the other
     * branch needs a subclass override. withToken is true only on the retry after slide
     * verification.
     */
    private void setCoverPlayer(boolean withToken) {
        showLoading();
        if ("LoginBySMSUI".equals(UserBehavior.getLastLoginWay()) && getRpage().equals("sms_login_embed")) {
            PassportPingback.clickL("sl_relogin", getRpage());
        } else {
            PassportPingback.clickL("sl_login", getRpage());
        }
        if (withToken) {
            RegisterManager.getInstance()
                    .getSmsCodeWithSlideToken(getRequestType(), phoneNumber, area_code,
                            slideVerifyToken, smsCodeCallback);
        } else {
            RegisterManager.getInstance().getSmsCode(getRequestType(), phoneNumber, area_code, smsCodeCallback);
        }
    }

    /**
     * One callback instance serves both the plain and the slide-token requests, so each method
     * reads the current phoneNumber and area_code fields rather than values captured at request
     * time.
     */
    private GetSmsCodeCallback smsCodeCallback = new GetSmsCodeCallback() {
        @Override
        public void onSuccess() {
            dismissLoading();
            PToast.toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", area_code);
            bundle.putInt("page_action_vcode", getPageAction());
            // The third-party login flag is cleared before opening the verify UI, and dismiss runs
            // last, so only the verify dialog remains on screen.
            LoginFlow.get().setThirdpartyLogin(false);
            LiteSmsVerifyUI.show(
                    mActivity.getSupportFragmentManager(),
                    "LiteSmsVerifyUI",
                    bundle
            );
            dismiss();
        }

        @Override
        public void onFailed(String value, String msg) {
            // Appends the failure code to the page pingback before showing the server message.
            PassportPingback.appendL(getRpage(), value);
            dismissLoading();
            PToast.toast(mActivity, msg);
        }

        @Override
        public void onNetworkError() {
            dismissLoading();
            PassportPingback.clickL("psprt_timeout", getRpage());
            PToast.toast(mActivity, R.string.psdk_net_err);
        }

        @Override
        public void onNeedVcode(String msg) {
            dismissLoading();
            PToast.toast(mActivity, msg);
        }

        @Override
        public void onVerifyUpSMS() {
            dismissLoading();
            //弹框，进阻断
            PassportPingback.clickL("psprt_P00174", getRpage());
            // Cancel only logs a pingback; the confirm button opens PhoneAccountActivity with
            // actionid 26 and the same phone, area code and page action, then finishes the host
            // activity.
            ConfirmDialog.show(mActivity,
                    getString(R.string.psdk_sms_over_limit_tips),
                    getString(R.string.psdk_btn_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.clickL("psprt_P00174_1/2", getRpage());
                        }
                    }, getString(R.string.psdk_sms_btn_use_up),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginFlow.get().setThirdpartyLogin(false);
                            Intent intent = new Intent();
                            intent.setClass(mActivity, PhoneAccountActivity.class);
                            intent.putExtra("actionid", 26);
                            intent.putExtra("phoneNumber", phoneNumber);
                            intent.putExtra("areaCode", area_code);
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
            // 1899 must match the request code checked in onActivityResult, or the token is never
            // picked up.
            PassportHelper.toSlideVerification(mActivity, getFragment(), 1899);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or a non-OK result are ignored. With OK but null data, the token is
        // null and the request is still re-sent through the slide-token path.
        if (requestCode == 1899 && resultCode == FragmentActivity.RESULT_OK) {
            slideVerifyToken = data != null ? data.getStringExtra("token") : null;
            setCoverPlayer(true);
        }
    }

    @Override
    protected int getPageAction() {
        // 4 is passed as page_action_vcode both to LiteSmsVerifyUI and to PhoneAccountActivity.
        return 4;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.rl_submit == id) {
            setCoverPlayer(false);
        }
    }

    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a bundle without KEY_FINGER_FROM also
            // leaves fromFingerLogin false.
            int reqCode = bundle.getInt("KEY_FINGER_FROM");
            fromFingerLogin = reqCode == 30002;
        }

        UserInfo userInfo = PL.user();
        // Prefers the phone saved at logout and falls back to the current user record when it is
        // empty; the area code always comes from the user record.
        phoneNumber = PassportUtil.getUserPhoneWhenLogout();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = userInfo.getUserPhoneNum();
        }
        area_code = userInfo.getAreaCode();

        String name = AccountFlowHelper.maskPhoneNumber(area_code, phoneNumber);
        tv_relogin_name.setText(name);
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        // Back finishes the whole host activity, not just this dialog, matching the close button.
        finishActivity();
    }

    protected String getRpage() {
        return "re_sms_login";
    }
}
