/*
 * Page where the user types a code sent to their email. onViewCreated loads state from the saved
 * bundle or the activity's extra data, builds the code input holder, starts the countdown and
 * schedules keyboard focus. When all boxes are filled, the joined code is checked through
 * VerifyEmailCodeCallback, which calls back into the goto, bindWithToken and error methods here.
 * Resend clicks go through sendEmailCode and ResendCodeCallback, and both callbacks share
 * countdownHandler and codeInputHelper with this fragment.
 */
package app.account.phone2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import account.ui.page.PhoneBaseFragment;
import app.account.ui.AccountFlowHelper;
import app.login.verify.VerifyPhoneHelper;
import app.phonelogin.CountDownHandler;
import app.phonelogin.SmsCodeListener;
import app.phonelogin.SmsCodeViewHolder;
import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

/**
 * 验证邮箱验证码页面
 */
public class VerifyEmailCodeFragment extends PhoneBaseFragment implements CountDownHandler.CountDownListener, SmsCodeListener {
    String areaCode;
    /**
     * Null until initInputHelper runs in onViewCreated. The callbacks, FocusInputTask and the
     * countdown methods all read it.
     */
    SmsCodeViewHolder codeInputHelper;
    /**
     * Reports ticks and completion back to this fragment. Message 1 is posted when the page is
     * built and on each resend, and removed in onDestroyView.
     */
    CountDownHandler countdownHandler = new CountDownHandler(this);
    String email;
    private String verifyCode;
    /**
     * Selects the pingback page name and the branch taken after a successful verify. It is 0 when
     * neither the arguments nor saved state supply it.
     */
    int pageAction;
    String phoneNumber;
    boolean inspectFlag;
    /**
     * Used only by sendEmailCode for the send-code request; verifying a typed code creates a new
     * VerifyEmailCodeCallback each time.
     */
    private RequestCallback verifyCallback = new ResendCodeCallback(this);
    boolean fromSecondInspect;
    String hiddenPhoneNumber;

    private void initInputHelper() {
        codeInputHelper = new SmsCodeViewHolder(rootView, this);
    }

    /**
     * initViews renders this string with Html.fromHtml, so the resource text may carry HTML markup
     * around the formatted email.
     */
    private String buildSentTip() {
        return String.format(getString(R.string.psdk_modify_pwd_emailsent_text2), FormatStringUtils.getFormatEmail(email));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending message 1 from countdownHandler once the view is gone; the tick and
        // finish handlers also check isAdded.
        countdownHandler.removeMessages(1);
    }

    @Override
    public void onResendClick() {
        PingbackSender.click("iv_resent", getPingbackRpage());
        sendEmailCode();
    }

    @Override
    public void onCountdownFinished() {
        if (!isAdded()) {
            return;
        }
        codeInputHelper.verifyButton.setText(R.string.psdk_bind_phone_number_get_verify_code);
        codeInputHelper.verifyButton.setEnabled(true);
    }

    @Override
    public void onCountdownTick(int i) {
        if (!isAdded()) {
            return;
        }
        codeInputHelper.verifyButton.setText(activity.getString(R.string.psdk_modify_pwd_emailsent_retip, Integer.valueOf(i)));
        codeInputHelper.verifyButton.setEnabled(false);
    }

    @Override
    public void onCodeComplete() {
        codeInputHelper.smsRemainder = null;
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        // The code is rebuilt from scratch each time by joining the boxes in order. For example,
        // boxes holding 4, 7 and 2 give "472", which verifyCode then submits.
        verifyCode = "";
        for (EditText editText : codeInputHelper.codeBoxes) {
            verifyCode += editText.getText().toString();
        }
        verifyCode();
    }

    @Override
    public void onBoxClicked(View view) {
        AccountFlowHelper.showKeyboard(view, activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verify_email_code;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys match the ones read in onViewCreated and readArguments. A key changed in only
        // one of the three places loses that value on restore or first load.
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        bundle.putInt("page_action_vcode", pageAction);
        bundle.putBoolean("from_second_inspect", fromSecondInspect);
        bundle.putString("psdk_hidden_phoneNum", hiddenPhoneNumber);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        rootView = view;
        if (bundle == null) {
            readArguments();
        } else {
            this.pageAction = bundle.getInt("page_action_vcode");
            this.email = bundle.getString("email");
            this.phoneNumber = bundle.getString("phoneNumber");
            this.areaCode = bundle.getString("areaCode");
            this.inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            this.fromSecondInspect = bundle.getBoolean("from_second_inspect");
            this.hiddenPhoneNumber = bundle.getString("psdk_hidden_phoneNum");
        }
        // initInputHelper must run before initViews and scheduleFocus, because both use
        // codeInputHelper.
        initInputHelper();
        initViews(bundle);
        scheduleFocus();
        sendShowPingback();
    }

    @Override
    public String getPageName() {
        return "PhoneVerifyEmailCodeUI";
    }

    /**
     * 页面打点
     */
    @Override
    public String getPingbackRpage() {
        // Example: action 9 gives the third-party name when LoginFlow reports third-party login,
        // else the password-login name if isPwdLogin is true, else input_verification_phone. Any
        // unlisted value, including 0 and 2, falls to bn_input_verification.
        int action = this.pageAction;
        if (action == 5) {
            return "resl_input_verification";
        }
        if (action == 4) {
            return "sl_input_verification";
        }
        if (action == 1) {
            return "input_verification";
        }
        if (action == 3) {
            return "xsb_sryzm";
        }
        if (action == 9) {
            if (LoginFlow.get().isThirdpartyLogin()) {
                return "ol_verification_sms";
            }
            return LoginFlow.get().isPwdLogin() ? "al_verification_sms" : "input_verification_phone";
        } else if (action == 8) {
            return "al_findpwd_input_verification";
        } else {
            return "bn_input_verification";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 获取页面参数
     */
    private void readArguments() {
        // If the extra data is missing or not a Bundle, these fields keep their defaults (0, false
        // or null).
        Object extra = activity.getExtraData();
        if (extra instanceof Bundle) {
            Bundle bundle = (Bundle) extra;
            pageAction = bundle.getInt("page_action_vcode");
            email = bundle.getString("email");
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = bundle.getBoolean("from_second_inspect");
            hiddenPhoneNumber = bundle.getString("psdk_hidden_phoneNum");
        }
    }

    private void sendEmailCode() {
        // Message 1 is posted to the countdown before the request is sent, and ResendCodeCallback
        // posts message 2 if it fails. Both tokens come from RegisterManager's shared instance.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        countdownHandler.sendEmptyMessage(1);
        PassportApi.verifyCenterSendEmailCode(RegisterManager.getInstance().getInspectToken1(),
                RegisterManager.getInstance().getInspectHelpToken(), verifyCallback);
    }

    /**
     * Opens the bind-phone page with action 2 and the inspect flag set, not with this page's own
     * values.
     */
    final void gotoBindPhone() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        activity.showPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    final void gotoChangePhone() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);
        activity.showPageDefault(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    final void gotoModifyPassword() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", this.pageAction);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        activity.showPageWithAnimation(UiId.MODIFY_PWD_APPLY.ordinal(), true, bundle);
    }

    private void scheduleFocus() {
        // Posted on the current box with a 100 ms delay, so the keyboard request runs after
        // onViewCreated has returned.
        codeInputHelper.getCurrentBox().postDelayed(new FocusInputTask(this), 100L);
    }

    private void verifyCode() {
        PassportApi.verifyCenterVerify(verifyCode, new VerifyEmailCodeCallback(this));
    }

    /**
     * Called on a server failure. It sets the lines enabled and selected and shows a dialog whose
     * OK button gets a ResetClickListener built with the failure code; unlike onVerifyFailed, it
     * does not clear the boxes.
     */
    public void showVerifyError(String message, String code) {
        this.codeInputHelper.smsRemainder = null;
        java.util.List<View> viewArr = codeInputHelper.codeLines;
        for (View view : viewArr) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        Activity activity = this.activity;
        ConfirmDialog.showMessageDialog(activity, message, activity.getString(R.string.psdk_btn_OK), new ResetClickListener(this, code));
    }

    public void onVerifyFailed(String message, String code) {
        this.codeInputHelper.smsRemainder = null;
        java.util.List<View> viewArr = codeInputHelper.codeLines;
        for (View view : viewArr) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        PToast.toast(this.activity, message);
        if (code != null) {
            PassportPingback.append(getPingbackRpage(), code, "1/1");
        }
        // With currentIndex set back to 0, focus goes to codeInputHelper's current box. The boxes
        // are then cleared, resetPending is set, and resetLinesRunnable is posted on resetHandler
        // to run 650 ms later.
        codeInputHelper.currentIndex = 0;
        codeInputHelper.getCurrentBox().requestFocus();
        for (TextView textView : codeInputHelper.codeBoxes) {
            textView.setText(null);
        }
        codeInputHelper.resetPending = true;
        codeInputHelper.resetHandler.postDelayed(codeInputHelper.resetLinesRunnable, 650L);
    }

    private void initViews(Bundle bundle) {
        codeInputHelper.phoneTextView.setText(Html.fromHtml(buildSentTip()));
        countdownHandler.sendEmptyMessage(1);
        this.codeInputHelper.smsRemainder = null;
    }

    final void bindWithToken(String areaCode, String phoneNumber) {
        // The same VerifyPhoneHelper is handed to BindTokenCallback, so the SMS step starts on the
        // helper that ran the token request. areaCode becomes the callback's account and
        // phoneNumber its credential.
        VerifyPhoneHelper tokenRequest = new VerifyPhoneHelper();
        tokenRequest.postAsyncVerify(areaCode, phoneNumber, new BindTokenCallback(this, tokenRequest, areaCode, phoneNumber));
    }
}
