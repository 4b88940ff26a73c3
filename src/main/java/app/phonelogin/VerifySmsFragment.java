/*
 * Page where the user enters the SMS code sent to a phone number. createView inflates the layout
 * and reads the phone number, area code, page action and inspect flag from the arguments. It then
 * builds the code boxes through SmsCodeViewHolder and starts the 60-second resend countdown. When
 * every box is filled, onCodeComplete joins them into smsCode and either calls
 * loginOrRegisterBySms directly (page actions 4 and 5) or hands off to LoginPageProxy. Resends
 * return verification tokens under request code 1505; errors clear the boxes and mark them until a
 * delayed reset.
 */
package app.phonelogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.account.api.LoginPageProxy;
import psdk.ui.dialog.LoadingDialog;
import app.account.ui.AccountFlowHelper;
import passport.ui.dialog2.ActivityTracker;
import passport.core.PassportApi2;
import passport.login.LoginManager2;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import psdk.resource.IdRes;
import psdk.resource.LayoutRes;
import psdk.resource.PsdkStringIds;

import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class VerifySmsFragment extends BaseLiteFragment implements SmsCodeListener, CountDownHandler.CountDownListener {

    String areaCode = "";
    String phoneNumber;
    public String smsCode;
    /**
     * Created in initViews during createView. onResume, the countdown callbacks and the request
     * callbacks all use it afterward.
     */
    SmsCodeViewHolder inputHelper;

    /**
     * Ticks show the remaining seconds on verifyButton; the finish or a cancel re-enables it.
     */
    public CountDownHandler timerHandler = new CountDownHandler(this);
    private GetSmsCodeCallback smsCodeCallback = new SendSmsCallback(this);
    View rootView = null;
    private String token;

    /**
     * Read from the argument page_action_vcode. Value 9 changes the pingback rseat, and 4 or 5
     * choose direct verification in onCodeComplete.
     */
    int pageAction;

    private LoadingDialog loadingDialog;

    /**
     * When set, verifyAndLogin goes through LoginPageProxy.requestWithCallback instead of
     * LoginManager2.
     */
    private boolean inspectFlag;

    /**
     * Requests the sms code again, passing the captcha token when {@code isWithToken} is set.
     * The result is delivered to {@link SendSmsCallback}.
     */
    private void requestSmsCode(boolean isWithToken) {
        showLoading();
        PingbackSender.clickL("iv_resent", getPageRseat());
        // Starts the countdown, so the resend button is disabled while the request runs.
        timerHandler.sendEmptyMessage(1);
        if (isWithToken) {
            LoginManager2.getInstance().requestSmsCode(
                    getAccountType(), phoneNumber, areaCode, token, smsCodeCallback);
        } else {
            LoginManager2.getInstance().requestSmsCode(
                    getAccountType(), phoneNumber, areaCode, smsCodeCallback);
        }
    }

    private void initViews() {
        inputHelper = new SmsCodeViewHolder(rootView, this);
        rootView.findViewById(IdRes.iv_back).setOnClickListener(new BackClickListener(this));
        rootView.findViewById(IdRes.iv_close).setOnClickListener(new CloseClickListener(this));
    }

    private String getMaskedPhone() {
        return AccountFlowHelper.maskPhoneNumber(areaCode, phoneNumber);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to empty strings, 0 for the page action and false for the
            // flag. With no bundle, the fields keep their initial values.
            phoneNumber = bundle.getString("phoneNumber", "");
            areaCode = bundle.getString("areaCode", "");
            pageAction = bundle.getInt("page_action_vcode");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    final String getPageRseat() {
        // Page action 9 reports under its own rseat; every other action uses the
        // input-verification one.
        if (pageAction == 9) {
            return "ol_verification_sms";
        }
        return "sl_input_verification";
    }

    @Override
    public void onResendClick() {
        requestSmsCode(false);
    }

    @Override
    public void onCountdownFinished() {
        if (!isAdded()) {
            return;
        }
        inputHelper.verifyButton.setText(PsdkStringIds.psdk_bind_phone_number_get_verify_code);
        inputHelper.verifyButton.setEnabled(true);
    }

    @Override
    public void onCodeComplete() {
        PingbackSender.clickL("iv_sent", getPageRseat());
        inputHelper.smsRemainder = null;
        showLoading();

        // Boxes are concatenated in order; for example, boxes holding 1, 2, 3, 4, 5 and 6 give
        // "123456".
        StringBuilder builder = new StringBuilder();
        for (EditText et : inputHelper.codeBoxes) {
            builder.append(et.getText().toString());
        }
        smsCode = builder.toString();

        int keyEventOffet = pageAction;
        // Only actions 4 and 5 log in or register here. All other actions are passed to
        // LoginPageProxy along with this fragment.
        if (keyEventOffet == 4
                || keyEventOffet == 5) {
            verifyPhoneCode();
        } else {
            LoginPageProxy.getInstance()
                    .handleLiteAccountEvent(activity, pageAction, this);
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getPageAction() {
        return pageAction;
    }

    @Override
    protected void handleBack() {
        PingbackSender.clickL("psprt_back", getPageRseat());
        // Back first closes an open keyboard. Otherwise a logged-in user leaves the activity, and
        // anyone else returns to the phone login page.
        if (activity.isKeyboardShowing()) {
            AccountFlowHelper.hideKeyboard(activity);
        } else if (PassportApi2.isLogin()) {
            finishActivity();
        } else {
            PhoneLoginFragment.show(activity);
        }
    }

    /**
     * logs in or registers with the sms code typed into {@link SmsCodeViewHolder}
     */
    public void verifyPhoneCode() {
        LoginManager2.getInstance().loginOrRegisterBySms(getAccountType(), areaCode, phoneNumber, smsCode,
                new VerifyLoginCallback(this));
    }

    /**
     * verifies the typed sms code, through the page proxy when the inspect flag is set
     */
    public void verifyAndLogin() {
        VcodeRequestCallback loginCallback = new VcodeRequestCallback(this);
        if (inspectFlag) {
            LoginPageProxy.getInstance().requestWithCallback(smsCode, loginCallback);
        } else {
            LoginManager2.getInstance()
                .verifySmsCode2(areaCode, smsCode, phoneNumber, getAccountType(), loginCallback);
        }
    }

    public void fillSmsCode(String smsCode) {
        inputHelper.fillCode(smsCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1505
                && resultCode == android.app.Activity.RESULT_OK) {
            token = (data != null) ? data.getStringExtra("token") : null;
            requestSmsCode(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending ticks so the countdown stops updating a destroyed view. The remaining
        // count is not reset here.
        timerHandler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the keyboard on the current box every time the page resumes.
        AccountFlowHelper.showKeyboard(inputHelper.getCurrentBox(), activity);
    }

    protected void showLoading() {
        // The dialog is built once and reused; its message is refreshed on each show when
        // non-empty.
        String msg = activity.getString(PsdkStringIds.psdk_loading_wait);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
            }
            loadingDialog.setMessage(msg);
            // The dialog can be dismissed with back, but not by touching outside it.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!CommonUtils2.isEmpty(msg)) {
            loadingDialog.setMessage(msg);
        }
        loadingDialog.show();
    }

    /**
     * will be called after views inflated in {@link #createView(Bundle)}
     *
     * @param bundle the recovered state
     */
    private void restoreState(Bundle bundle) {
        // The saved state fills in the number and area code only when the arguments supplied no
        // phone number.
        if (TextUtils.isEmpty(phoneNumber) && bundle != null) {
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
        }
        inputHelper.phoneTextView.setText(getMaskedPhone());
        // Each view creation restarts the countdown, including a recreated view.
        timerHandler.sendEmptyMessage(1);
        inputHelper.smsRemainder = null;
    }

    /**
     * shows the error and clears the sms code boxes
     * @param error error message
     */
    public void showError(String error, String errorCode) {
        inputHelper.smsRemainder = null;
        // mark sms code box error
        for (View lineView : inputHelper.codeLines) {
            // Every line is marked selected to signal the error. The marking stays until
            // resetLinesRunnable runs 850 ms later, or until a delete fires the reset handler
            // earlier.
            lineView.setEnabled(true);
            lineView.setSelected(true);
        }
        PToast.toast(activity, error);
        inputHelper.currentIndex = 0;
        inputHelper.getCurrentBox().requestFocus();
        for (TextView tv : inputHelper.codeBoxes) {
            tv.setText(null);
        }
        // With resetPending set, the next delete in DigitKeyListener fires the reset instead of
        // clearing a box.
        inputHelper.resetPending = true;
        inputHelper.resetHandler.postDelayed(inputHelper.resetLinesRunnable, 850L);
    }

    @Override
    public void onCountdownTick(int remainTime) {
        if (!isAdded()) {
            return;
        }
        inputHelper.verifyButton.setText(activity.getString(
                PsdkStringIds.psdk_bind_phone_number_remain_counter, remainTime));
        inputHelper.verifyButton.setEnabled(false);
    }

    public static void show(LiteAccountActivity activity, String tag, Bundle arguments) {
        VerifySmsFragment fragment = new VerifySmsFragment();
        fragment.setArguments(arguments);
        // Arguments are set before showing, so readArguments in createView can see them.
        fragment.showInActivity(activity, tag);
    }

    @Override
    public void onBoxClicked(View view) {
        AccountFlowHelper.showKeyboard(view, activity);
    }

    /**
     * logs in with the auth token received after the sms login or registration
     */
    void loginByAuth(String token0, boolean newRegUser) {
        PassportApi2.loginByAuth(token0,
            new SmsLoginCallback(this, newRegUser));
    }

    @Override
    public View createView(Bundle bundle) {
        // Order matters: arguments are read before restoreState masks the number, and initViews
        // creates inputHelper before restoreState uses it.
        rootView = View.inflate(activity, LayoutRes.psdk_lite_verify_sms, null);
        readArguments();
        initViews();
        restoreState(bundle);

        ActivityTracker.track(activity);
        PingbackSender.showL(getPageRseat());

        applyLayout(rootView);
        return rootView;
    }

}
