/*
 * Entry page of the forgotten/modify-password flow; it chooses between normal verification (SMS to
 * the bound phone, or email) and one-key mobile verification. Unless the modify-pwd call's from is
 * 5, creation shows a loading bar, tries to read the device's phone number, then checks the mobile
 * environment. Environment level 3 shows a forbidden layout, auth type 10 shows the one-key
 * layout, and any other result or failure falls back to normal verification. When from is 5,
 * onStart goes straight to normal verification and may first replace the page with the apply page.
 * Both layouts start hidden, so nothing is visible until one path decides.
 */
package org.velreren.android.video.ui.account.modifypwd;

import app.account.ui.AccountFlowHelper;
import org.velreren.android.video.ui.account.UiId;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PassportUIExtra;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

/**
 * Acts as its own click listener, so the four clickable views all route through onClick by view
 * id.
 */
public class ModifyPwdEntranceUI extends AbsGetSmsCodeUI implements View.OnClickListener {

    public static final String PAGE_TAG = "ModifyPwdEntranceUI";
    private View normalVerifyLayout;
    private View mobileVerifyLayout;
    private TextView phoneLoginText;
    private TextView emailLoginText;
    private TextView mobileTipsText;
    private TextView securePhoneText;
    private TextView onKeyVerifyText;
    private TextView protocolText;
    private TextView changeAccountText;
    private ViewStub forbiddenStub;
    /**
     * Number from the successful phone lookup; it is shown in the one-key layout and forwarded to
     * the apply page.
     */
    private String phoneNumberValue;
    private PhoneVerifyHandler phoneVerifyHandler;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_entrance;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        this.includeView = contentView;
        // Created before bindActivity, which uses it straight away.
        phoneVerifyHandler = new PhoneVerifyHandler();
        initViews();
        onUICreated();
        bindActivity();
    }

    /**
     * 忘记/修改密码入口
     * 非普通验证入口时，先尝试获取本机号码并检测手机环境
     */
    private void bindActivity() {
        // Calls with from == 5 skip detection here; onStart handles them instead.
        if (RegisterManager.getInstance().getModifyPwdCall().from != 5) {
            mActivity.showLoginLoadingBar(null);
            // On success the loading bar stays up while the environment check runs; on failure it
            // is dismissed and normal verification is shown.
            phoneVerifyHandler.tryToObtainPhoneNum(mActivity, new IVerifyCallback() {
                @Override
                public void onSuccess(String phoneNumber) {
                    phoneNumberValue = phoneNumber;
                    checkMobileEnvironment(phoneNumber);
                }

                @Override
                public void onFailed(String code, String msg) {
                    mActivity.dismissLoadingBar();
                    showNormalVerify();
                }
            });
        }
    }

    private void checkMobileEnvironment(String phoneNumber) {
        phoneVerifyHandler.checkMobileEnv(mActivity, phoneNumber,
                getPageAction(), new ICallback<CheckEnvResult>() {
                    @Override
                    public void onSuccess(CheckEnvResult checkEnvResult) {
                        mActivity.dismissLoadingBar();
                        handleEnvResult(checkEnvResult);
                    }

                    @Override
                    public void onFailed(Object obj) {
                        //先回到普通验证流程
                        mActivity.dismissLoadingBar();
                        showNormalVerify();
                    }
                });
    }

    private void handleEnvResult(CheckEnvResult result) {
        // Level 3 shows the forbidden layout without storing the returned token.
        if (result.getLevel() == 3) {
            showForbidden();
        } else {
            // The token is stored for every non-forbidden result, including those that fall back
            // to normal verification.
            RegisterManager.getInstance().setInspectToken1(result.getToken());
            if (result.getAuth_type() == 10) {
                //高级验证流程
                showSecureVerify(phoneNumberValue);
            } else {
                //不支持高级验证时走普通验证流程
                showNormalVerify();
            }
        }
    }

    /**
     * Makes both entry buttons visible and clickable. It fills the inherited phoneNumber and
     * area_code fields from the bound account, and overwrites button text only when the bound
     * phone with its area code, or the bound email, is present.
     */
    private void refreshEntryViews() {
        phoneLoginText.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.VISIBLE);
        emailLoginText.setVisibility(View.VISIBLE);
        tv_submit.setOnClickListener(this);
        emailLoginText.setOnClickListener(this);
        phoneNumber = PassportUtil.getUserPhone();
        area_code = PassportUtil.getUserPhoneAreaCode();
        String email = PassportUtil.getUserEmail();
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(area_code)) {
            // Shows the masked bound number on the SMS button; the layout's default text stays
            // when no phone or area code is bound.
            String formatPhoneNumber = AccountFlowHelper.maskPhoneNumber(area_code, phoneNumber);
            String bindPhone = String.format(getString(R.string.psdk_modify_pwd_entrance_phone_full), formatPhoneNumber);
            tv_submit.setText(bindPhone);
        }
        if (!TextUtils.isEmpty(email)) {
            String formatEmail = FormatStringUtils.getFormatEmail(email);
            String bindEmail = String.format(getString(R.string.psdk_modify_pwd_entrance_email_full), formatEmail);
            emailLoginText.setText(bindEmail);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so with from == 5 the normal layout is refreshed each time the page
        // comes back to the foreground.
        if (RegisterManager.getInstance().getModifyPwdCall().from == 5) {
            // The loading bar is dismissed immediately in both branches.
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));

            if (PassportUIExtra.get().isOpenEditPwdAndMDevice()) {
                mActivity.dismissLoadingBar();
                // After the replace is requested, showNormalVerify still runs on this page.
                mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, null);
            } else {
                mActivity.dismissLoadingBar();
            }

            showNormalVerify();
        }
    }

    private void initViews() {
        normalVerifyLayout = includeView.findViewById(R.id.psdk_normal_verify_layout);
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        emailLoginText = (TextView) includeView.findViewById(R.id.tv_submit2);
        phoneLoginText = (TextView) includeView.findViewById(R.id.tv_modifypwd_text);
        // Hidden until a verification path chooses a layout.
        normalVerifyLayout.setVisibility(View.GONE);

        mobileVerifyLayout = includeView.findViewById(R.id.psdk_mobile_verify_layout);
        mobileTipsText = (TextView) includeView.findViewById(R.id.psdk_tips);
        securePhoneText = (TextView) includeView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyText = (TextView) includeView.findViewById(R.id.psdk_on_key_verify);
        protocolText = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        changeAccountText = (TextView) includeView.findViewById(R.id.psdk_tv_change_accout);
        mobileVerifyLayout.setVisibility(View.GONE);

        // Inflated lazily, only when the environment is forbidden.
        forbiddenStub = (ViewStub) includeView.findViewById(R.id.psdk_forbidden_layout);
    }

    /**
     * 展示普通验证流程
     */
    private void showNormalVerify() {
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.VISIBLE);
        refreshEntryViews();
    }

    /**
     * 展示高级验证流程
     */
    private void showSecureVerify(String phoneNumberValue) {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.VISIBLE);
        mobileTipsText.setText(R.string.psdk_modify_pwd_entrance_text);
        securePhoneText.setText(phoneNumberValue);
        onKeyVerifyText.setOnClickListener(this);
        changeAccountText.setOnClickListener(this);

        phoneVerifyHandler.showProtocol(mActivity, protocolText);
    }

    /**
     * 显示风险页面
     */
    private void showForbidden() {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);

        View forbiddenView = null;
        // After inflation a ViewStub is removed from its parent, so a second call inflates nothing
        // and does not attach the listener again.
        if (forbiddenStub.getParent() != null) {
            forbiddenView = forbiddenStub.inflate();
        }
        if (forbiddenView != null) {
            forbiddenView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The forbidden screen offers only a way to close the whole activity.
                    mActivity.finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            //手机号登录修改密码按钮点击事件
            PassportPingback.click("psprt_go2sms", getRpage());
            // Logged in with no phone opens the bind-phone page; a phone with its area code sends
            // the SMS directly; any other case opens the phone input page.
            if (PL.isLogin() && TextUtils.isEmpty(PassportUtil.getUserPhone())) {
                mActivity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal());
            } else if (!TextUtils.isEmpty(PassportUtil.getUserPhone())
                    && !TextUtils.isEmpty(PassportUtil.getUserPhoneAreaCode())) {
                getVerifyCodeNew();
            } else {
                mActivity.openUIPage(UiId.MODIFY_PWD_PHONE.ordinal());
            }
        } else if (id == R.id.tv_submit2) {
            // 邮箱方式修改密码按钮点击事件
            PassportPingback.click("psprt_go2mil", getRpage());
            // A logged-in user whose email is not activated gets an explanatory dialog; otherwise
            // the email page opens with the inspect flag true, so its send button leads to the
            // inspect-safe page.
            if (PL.isLogin() && !PassportUtil.isEmailActivite()) {
                ConfirmDialog.show(mActivity, getString(R.string.psdk_modify_pwd_entrance_noemail), null, "");
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_INSPECT_FLAG", true);
                bundle.putInt("page_action_vcode", 8);
                mActivity.openUIPage(UiId.MODIFY_PWD_EMAIL.ordinal(), bundle);
            }
        } else if (id == R.id.psdk_tv_change_accout) {
            // Switching away from one-key verification returns to the normal layout.
            showNormalVerify();
        } else if (id == R.id.psdk_on_key_verify) {
            onKeyVerify();
        }
    }

    /**
     * 高级验证服务：一键验证
     */
    private void onKeyVerify() {
        mActivity.showLoginLoadingBar(null);
        // The request type is derived from page action 8.
        phoneVerifyHandler.obtainAccessTokenAndRefreshToken(mActivity,
                RequestTypeMapper.getRequestType(getPageAction()),
                new IVerifyCallback() {
                    @Override
                    public void onSuccess(String otherInfo) {
                        mActivity.dismissLoadingBar();
                        openApplyPage();
                    }

                    @Override
                    public void onFailed(String code, String cause) {
                        mActivity.dismissLoadingBar();
                        showVerifyFailed(cause);
                    }
                });
    }

    private void openApplyPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        // Tells the apply page that it was reached through mobile verification and passes on the
        // number that was found.
        bundle.putBoolean("is_from_mobile_verify", true);
        bundle.putString("psdk_hidden_phoneNum", phoneNumberValue);
        bundle.putInt("page_action_vcode", getPageAction());
        mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), bundle);
    }


    private void showVerifyFailed(String cause) {
        // An empty failure cause is replaced by a default message, and dismissing the dialog falls
        // back to normal verification.
        if (PsdkUtils.isEmpty(cause)) {
            cause = mActivity.getString(R.string.psdk_mobile_verify_failed_and_change_way);
        }
        ConfirmDialog.show(mActivity, cause, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNormalVerify();
            }
        });
    }

    @Override
    protected String getPhoneNumber() {
        // Uses only the bound phone; this page has no phone input.
        return PassportUtil.getUserPhone();
    }

    @Override
    protected String getRpage() {
        return "al_findpwd";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected int getPageAction() {
        // Page action 8 is shared with the email and phone pages of this flow.
        return 8;
    }
}
