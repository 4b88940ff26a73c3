/*
 * Chooses how a user recovers a password. On view creation it runs a SIM check and then a
 * security-environment check through VerifyPhoneHelper, with callbacks storing verifyToken and
 * passing the result to handleCheckEnvResult, which shows a forbidden view, one-key mobile
 * verification or the normal phone and email options. One-key success opens the apply page with
 * verifyToken and business code 8; failures at each step end in normal verification. Source 5
 * skips the checks and is handled in onStart instead.
 */
package app.account.modifypwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.FormatStringUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import psdk.ui.dialog.PassportDialogs;
import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import app.login.ui.LoginUiDelegate;
import app.login.xiaomi.RegisterCodeMapper;
import passport.ui.dialog.ConfirmDialog;
import app.account.phone.PhoneSmsBaseFragment;
import app.login.verify.VerifyPhoneHelper;

public class ModifyPwdEntranceUI extends PhoneSmsBaseFragment implements View.OnClickListener {
    //普通验证
    private View normalVerifyLayout;
    //手机验证
    private View mobileVerifyLayout;

    //显示手机号码的那行字
    private TextView tipsText;
    //安全手机号码
    private TextView securePhoneText;
    //一键验证按钮
    private TextView onKeyVerifyButton;
    //协议
    private TextView protocolText;
    //其他方式登录，按钮
    private TextView changeAccountText;
    private TextView promptText;

    private TextView emailEntryButton;

    private ViewStub forbiddenStub;

    //手机验证组件
    private VerifyPhoneHelper envChecker;

    /**
     * Set by EnvCheckCallback, later shown as the secure number and passed to the apply page as
     * its hidden phone value.
     */
    String verifyToken;

    /**
     * Also the landing state after any check failure or a dismissed error dialog, so it rebuilds
     * the entrance options each time.
     */
    final void showNormalVerify() {
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.VISIBLE);
        showEntranceOptions();
    }

    private void checkEnvironment() {
        // Source 5 skips both checks; onStart shows the normal options for it. Other sources keep
        // the loading bar up until a callback dismisses it.
        if (RegisterManager.getInstance().getModifyPwdCall().from != 5) {
            activity.showLoginLoadingBar(null);
            envChecker.checkSimAndVerify(activity, new EnvCheckCallback(this));
        }
    }

    void requestCheckEnv(String token) {
        envChecker.checkSecurityEnv(activity, token, this.getBizType(), new CheckEnvCallback(this));
    }

    private void showMobileVerify(String sourcePhoneNum) {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.VISIBLE);
        tipsText.setText(R.string.psdk_modify_pwd_entrance_text);
        securePhoneText.setText(sourcePhoneNum);
        onKeyVerifyButton.setOnClickListener(this);
        changeAccountText.setOnClickListener(this);
        envChecker.setProtocolText(activity, protocolText);
    }

    final void showVerifyError(String msg) {
        String title;
        // An empty message falls back to the default text; dismissing the dialog in any way
        // returns to normal verification.
        if (!CommonUtils2.isEmpty(msg)) {
            title = msg;
        } else {
            title = activity.getString(R.string.psdk_mobile_verify_failed_and_change_way);
        }

        PassportDialogs.showFailureDialog(activity, title, new RetryOnDismissListener(this));
    }

    private void findViews() {
        //显示普通找回密码
        normalVerifyLayout = rootView.findViewById(R.id.psdk_normal_verify_layout);
        submitButton = rootView.findViewById(R.id.tv_submit);
        emailEntryButton = rootView.findViewById(R.id.tv_submit2);
        promptText = rootView.findViewById(R.id.tv_modifypwd_text);
        // Both layouts start hidden, so the page shows neither until a check result or failure
        // picks one.
        normalVerifyLayout.setVisibility(View.GONE); //init hidden

        //显示手机找回
        mobileVerifyLayout = rootView.findViewById(R.id.psdk_mobile_verify_layout);
        tipsText = rootView.findViewById(R.id.psdk_tips);
        securePhoneText = rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyButton = rootView.findViewById(R.id.psdk_on_key_verify);
        protocolText = rootView.findViewById(R.id.psdk_tv_protocol);
        changeAccountText = rootView.findViewById(R.id.psdk_tv_change_accout);
        mobileVerifyLayout.setVisibility(View.GONE);//init hidden

        forbiddenStub = rootView.findViewById(R.id.psdk_forbidden_layout);
    }

    private void showEntranceOptions() {
        promptText.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        emailEntryButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);
        emailEntryButton.setOnClickListener(this);

        // Fills the inherited phoneNumber and regionCode before the isAdded check, so they are set
        // even when the texts below are skipped; getString would throw on a detached fragment.
        phoneNumber = PassportUtils.getUserPhone();
        regionCode = PassportUtils.getUserPhoneAreaCode();
        if(!isAdded()) {
            return;
        }
        String buttonTextFormat;
        String userMail = PassportUtils.getUserEmail();
        // Button texts keep their layout defaults unless both phone and area code, or the email,
        // are present.
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(regionCode)) {
            String phoneNumSecret = AccountFlowHelper.maskPhoneNumber(regionCode, phoneNumber);
            buttonTextFormat = getString(R.string.psdk_modify_pwd_entrance_phone_full);
            submitButton.setText(String.format(buttonTextFormat, phoneNumSecret));
        }
        if (!TextUtils.isEmpty(userMail)) {
            userMail = FormatStringUtils.getFormatEmail(userMail);
            buttonTextFormat = getString(R.string.psdk_modify_pwd_entrance_email_full);
            emailEntryButton.setText(String.format(buttonTextFormat, userMail));
        }
    }

    private void startOnKeyVerify() {
        activity.showLoginLoadingBar(null);
        // Uses the mapped code of this page's business type 8.
        envChecker.openSdkAuthorize(activity, RegisterCodeMapper.mapRegisterCode(getBizType()),
                new VerifyCallback(this));
    }

    final void gotoApplyPage() {
        // The apply page reads these keys in parseArgs; code 8 later makes it send UI_ACTION 201
        // to the inspect page.
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("is_from_mobile_verify", true);
        bundle.putString("psdk_hidden_phoneNum", verifyToken);
        bundle.putInt("page_action_vcode", getBizType());
        activity.showPageDefault(UiId.MODIFY_PWD_APPLY.ordinal(), bundle);
    }

    private void showForbidden() {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);

        View mMobileForbiddenView = null;
        // A ViewStub has a parent only until its first inflate, so a repeat call inflates nothing
        // and returns before rebinding the button.
        if (forbiddenStub.getParent() != null) {
            mMobileForbiddenView = forbiddenStub.inflate();
        }

        if (mMobileForbiddenView == null)
            return;

        mMobileForbiddenView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new CloseClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modifypwd_entrance;
    }

    @Override
    public String getPhoneInput() {
        return PassportUtils.getUserPhone();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PingbackSender.click("psprt_go2sms", getPingbackRpage());
            // Logged-in users without a phone go to binding; anyone missing phone or area code
            // goes to phone entry; only with both does it send the SMS straight away.
            if (PassportApi2.isLogin() && TextUtils.isEmpty(PassportUtils.getUserPhone())) {
                activity.switchPage(UiId.BIND_PHONE_NUMBER.ordinal());
                return;
            }
            if (TextUtils.isEmpty(PassportUtils.getUserPhone()) || TextUtils.isEmpty(PassportUtils.getUserPhoneAreaCode())) {
                activity.switchPage(UiId.MODIFY_PWD_PHONE.ordinal());
            } else {
                resendSms();
            }
        } else if (id == R.id.tv_submit2) {
            PingbackSender.click("psprt_go2mil", getPingbackRpage());
            // Logged-in users whose email is not activated only get a dialog; otherwise the extra
            // data makes the email page route to the inspect page with action 8.
            if(PassportApi2.isLogin() && !PassportUtil.isEmailActivite()) {
                ConfirmDialog.showTitledDialog(activity,
                        getString(R.string.psdk_modify_pwd_entrance_noemail), null, "");
            } else {
                Bundle data = new Bundle();
                data.putBoolean("KEY_INSPECT_FLAG", true);
                data.putInt("page_action_vcode", 8);
                activity.setExtraData(data);
                activity.switchPage(UiId.MODIFY_PWD_EMAIL.ordinal());
            }
        } else if (id == R.id.psdk_tv_change_accout) {
            showNormalVerify();
        } else if (id == R.id.psdk_on_key_verify) {
            startOnKeyVerify();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start: source 5 flashes the loading bar, opens the apply page only if the
        // login UI delegate reports running, and shows normal verification in both cases.
        if (RegisterManager.getInstance().getModifyPwdCall().from == 5) {
            activity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            if (LoginUiDelegate.getInstance().isRunning()) {
                activity.dismissLoadingBar();
                activity.showPageWithAnimation(UiId.MODIFY_PWD_APPLY.ordinal(), true, null);
            } else {
                activity.dismissLoadingBar();
            }
            showNormalVerify();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // The helper is created before checkEnvironment and must exist before any callback that
        // uses it.
        envChecker = new VerifyPhoneHelper();
        findViews();
        sendShowPingback();
        checkEnvironment();
    }

    @Override
    public String getPageName() {
        return "ModifyPwdEntranceUI";
    }

    @Override
    protected int getBizType() {
        return 8;
    }

    @Override
    public String getPingbackRpage() {
        return "al_findpwd";
    }

    final void handleCheckEnvResult(CheckEnvResult envResult) {
        // Level 3 stops the flow on the forbidden view without storing the token.
        if (envResult.getLevel() == 3) {
            showForbidden();
            return;
        }

        // The stored token is what the apply page later sends as the inspect token.
        RegisterManager.getInstance().setInspectToken1(envResult.getToken());
        // Only auth type 10 offers one-key verification; every other type shows the normal
        // options.
        if (envResult.getAuth_type() == 10) {
            showMobileVerify(verifyToken);
        } else {
            showNormalVerify();
        }
    }
}
