/*
 * Phone-verification step of the pay-password setup. With action code 1000 the user types a phone
 * number; with other codes the stored phone is shown, or a bind-phone prompt opens when none is
 * stored. The user then enters an SMS code. A presenter, PhoneVerifyPresenter by default, supplies
 * the click listeners and reads the entered values through getPhone and getSmsCode. Length
 * watchers set nameValid and smsValid, and updateNextButton turns them into the next button's
 * state, while CountdownHandler passes timer ticks to updateCountdown for the resend button.
 * showVerifyResult pushes the identity step and showVerifyError pushes the password-setting step,
 * each with a newly built presenter.
 */
package app.pay.verify;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.dialog.PayDialog;
import app.input.ActivityUtils;
import app.input.TextWatchers;
import app.pingback.PingbackSender;
import app.pay.view.EmptyView2;
import app.pay.view.PassportVerifyPresenter;
import app.pay.security.paycode.IdVerifyPresenter;
import app.pay.security.paycode.PhoneVerifyPresenter;
import app.pay.security.paycode.SetPwdPresenter;
import pay.pwd.util.PayActionHolder;
import app.timer.TimerScheduler;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.finance.security.pay.models.WPassportVerifySmsCodeModel;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import ui.base.BackActionProvider;

public class VerifyBindPhoneFragment extends PwdSetupFragment implements PassportVerifyPresenter {
    private PayDialog bindDialog;
    private EditText telEdt;
    private TextView accountNameTv;
    private TextView getCodeBtn;
    private TextView tipView;
    private EditText smsCodeEdt;
    private EmptyView2 presenter;

    /**
     * Set by VerifyTelWatcher; true only when the phone field holds exactly 11 characters.
     */
    boolean nameValid;
    /**
     * Set by SmsCodeWatcher; true while the SMS-code field is non-empty.
     */
    boolean smsValid;

    /**
     * Built at construction with the current thread's Looper, so the fragment must be created on a
     * thread that has one, such as the main thread.
     */
    private Handler timerHandler = new CountdownHandler(this, Looper.myLooper());

    @Override
    public void setPresenter(EmptyView2 presenter) {
        // A null argument falls back to a new PhoneVerifyPresenter bound to this fragment.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new PhoneVerifyPresenter(getActivity(), this);
        }
    }

    /**
     * Sets the resend button's selected and enabled state to the flag, and moves focus to the
     * SMS-code field when the flag is false. On every call, whatever the flag, it starts
     * TimerScheduler with timerHandler, whose ticks arrive in updateCountdown.
     */
    @Override
    public void setLoading(boolean loading) {
        if (getCodeBtn != null) {
            getCodeBtn.setSelected(loading);
            getCodeBtn.setEnabled(loading);
        }
        if (!loading) {
            final EditText editText = smsCodeEdt;
            editText.requestFocus();
        }
        TimerScheduler.start(1000
                , 1000
                , 60
                , timerHandler);
    }

    /**
     * Example: a tick of 42 shows 42 followed by the p_w_re_get text. A tick of 0 stops the
     * scheduler and turns the button back into a retry button.
     */
    final void updateCountdown(int seconds) {
        if (seconds != 0) {
            String leftTime = seconds + getString(StringIds.p_w_re_get);
            getCodeBtn.setText(leftTime);
        } else {
            // cancel takes no handle, so it stops whatever TimerScheduler is currently running.
            TimerScheduler.cancel();
            getCodeBtn.setSelected(true);
            getCodeBtn.setEnabled(true);
            String retry = getString(StringIds.p_w_re_try);
            getCodeBtn.setText(retry);
        }
    }

    /**
     * Pushes VerifyIdentityFragment with the result's token, and with the incoming from argument
     * only when it is non-empty. The new IdVerifyPresenter is built against that fragment and is
     * not kept here.
     */
    @Override
    public void showVerifyResult(WPassportVerifySmsCodeModel verifyResult) {
        VerifyIdentityFragment fragment = new VerifyIdentityFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(getArguments().getString("from"))) {
            bundle.putString("from", getArguments().getString("from"));
        }
        bundle.putString("token", verifyResult.token);
        fragment.setArguments(bundle);
        new IdVerifyPresenter(getActivity(), fragment);
        pushFragment(fragment, true);
    }

    /**
     * Pushes PayPwdSetFragment with this fragment's old_password argument passed through as is,
     * plus the result's token, and pairs it with a new SetPwdPresenter.
     */
    @Override
    public void showVerifyError(WPassportVerifySmsCodeModel verifyResult) {
        PayPwdSetFragment fragment = new PayPwdSetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("old_password", getArguments().getString("old_password"));
        bundle.putString("token", verifyResult.token);
        fragment.setArguments(bundle);
        new SetPwdPresenter(getActivity(), fragment);
        pushFragment(fragment, true);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    /**
     * Loading is dismissed before the message is shown, so the indicator does not stay over the
     * error.
     */
    @Override
    public void showError(String msg) {
        dismissLoading();
        showErrorMessage(msg);
    }

    /**
     * With action 1000 the label shows the user name. Otherwise the header switches to the
     * current-phone text and the stored phone is shown, or, when no phone is stored, the
     * bind-phone dialog opens, which can only end by finishing the activity.
     */
    private void bindAccountViews() {
        accountNameTv = (TextView) findView(ViewIds.p_w_account_name);
        if (PayActionHolder.getCurrentAction() == 1000) {
            accountNameTv.setText(UserInfoTools.getUserName());
        } else {
            TextView view = (TextView) findView(ViewIds.p_w_account);
            view.setText(getString(StringIds.p_w_current_tel));
            if (!TextUtils.isEmpty(UserInfoTools.getUserPhone())) {
                accountNameTv.setText(UserInfoTools.getUserPhone());
            } else {
                showBindTelDialog();
            }
        }

    }

    /**
     * Only action 1000 keeps the phone-input row and watches its length. Any other action hides
     * the row, and telEdt stays unset.
     */
    private void bindTelViews() {
        RelativeLayout telLayout = (RelativeLayout) findView(ViewIds.p_w_tel_layout);
        if (PayActionHolder.getCurrentAction() == 1000) {
            telEdt = (EditText) findView(ViewIds.p_w_tel_edt);
            VerifyTelWatcher watcher = new VerifyTelWatcher(this);
            TextWatchers.addLengthWatcher(telEdt, watcher);
        } else {
            telLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setPresenter, because the resend button's listener comes from the presenter.
     * With any action other than 1000, focus starts in the SMS-code field.
     */
    private void bindSmsViews() {
        smsCodeEdt = (EditText) findView(ViewIds.p_w_input_msg_code_tv);
        if (PayActionHolder.getCurrentAction() != 1000) {
            smsCodeEdt.requestFocus();
        }
        SmsCodeWatcher watcher = new SmsCodeWatcher(this);
        TextWatchers.addLengthWatcher(smsCodeEdt, watcher);
        getCodeBtn = (TextView) findView(ViewIds.p_w_get_msg_code_tv);
        getCodeBtn.setSelected(true);
        getCodeBtn.setOnClickListener(presenter.getOnClickListener());
    }

    /**
     * The button starts disabled; updateNextButton enables it once the watchers report valid
     * input.
     */
    private void bindNextButton() {
        tipView = (TextView) findView(ViewIds.p_w_next_btn);
        tipView.setEnabled(false);
        tipView.setOnClickListener(presenter.getOnClickListener());
    }

    /**
     * With action 1000 the button needs both an 11-character phone and a non-empty SMS code; any
     * other action needs only the SMS code.
     */
    final void updateNextButton() {
        if (PayActionHolder.getCurrentAction() == 1000) {
            if (nameValid && smsValid) {
                tipView.setEnabled(true);
            } else {
                tipView.setEnabled(false);
            }
        } else {
            if (smsValid) {
                tipView.setEnabled(true);
            } else {
                tipView.setEnabled(false);
            }
        }

    }

    /**
     * Returns the trimmed text of the SMS-code field, or an empty string when the field is unbound
     * or holds only whitespace.
     */
    @Override
    public String getPhone() {
        return smsCodeEdt != null && !TextUtils.isEmpty(smsCodeEdt.getText()
                .toString()
                .trim()) ? smsCodeEdt.getText()
                .toString()
                .trim() : "";
    }

    /**
     * Returns the trimmed phone: from the input field with action 1000, otherwise from the account
     * label. It returns an empty string when the chosen view is unbound or blank.
     */
    @Override
    public String getSmsCode() {
        if (PayActionHolder.getCurrentAction() == 1000) {
            if (telEdt != null && !TextUtils.isEmpty(telEdt.getText().toString().trim())) {
                return telEdt.getText().toString().trim();
            }
        } else {
            if (accountNameTv != null && !TextUtils.isEmpty(accountNameTv.getText().toString().trim())) {
                return accountNameTv.getText().toString().trim();
            }
        }
        return "";
    }

    @Override
    public boolean interceptBackPress() {
        return presenter.isBackInterceptable();
    }

    /**
     * If the custom keyboard is open, the first back press only closes it. After that, action 1000
     * resets the flow and any other action finishes the hosting activity.
     */
    @Override
    public void handleBackPress() {
        if (WCustomKeyBoardUtils.dismissKeyBoard()) {
            return;
        }
        if (PayActionHolder.getCurrentAction() == 1000) {
            reset();
        } else {
            ActivityUtils.finishActivity(getActivity());
        }
    }

    /**
     * Any earlier dialog is dismissed first, so repeated calls leave only one prompt on screen.
     * The key listener is attached after show.
     */
    private void showBindTelDialog() {
        dismissBindDialog();
        bindDialog = PayDialog.newInstance(getActivity(), null);
        PayDialog builder = bindDialog;
        builder.setMessageText(getString(StringIds.p_w_bind_tel_prompt));
        builder.setPositiveBtnText(getString(StringIds.p_ok), new BindPhoneDialogListener(this));
        builder.show();
        bindDialog.setOnKeyListener(new BindPhoneKeyListener(this));
    }

    private void dismissBindDialog() {
        if (bindDialog != null) {
            bindDialog.dismiss();
        }
    }

    /**
     * Builds the screen in a fixed order. The back callback and the restored step texts come
     * first. The bind methods need the presenter's listeners, and updateNextButton needs tipView,
     * so it runs after bindNextButton.
     */
    @Override
    protected void hideKeyboard() {
        setCallback((BackActionProvider) presenter);
        restoreSavedState();
        bindAccountViews();
        bindTelViews();
        bindSmsViews();
        bindNextButton();
        updateNextButton();
        ActivityUtils.showKeyboardDelayed(getActivity());
    }

    /**
     * Action 1000 only restores the view state. Actions 1002 and 1001 also relabel the three step
     * notices, and 1001 additionally saves the view state right after restoring it.
     */
    @Override
    protected void restoreSavedState() {
        super.restoreSavedState();
        if (PayActionHolder.getCurrentAction() == 1000) {
            restoreSavedViewState();
        } else if (PayActionHolder.getCurrentAction() == 1002) {
            restoreSavedViewState();
            firstStepNotice.setText(getString(StringIds.p_w_verify_tel));
            secondStepNotice.setText(getString(StringIds.p_w_verify_id));
            thirdStepNotice.setText(getString(StringIds.p_w_set_new_pwd));
        } else if (PayActionHolder.getCurrentAction() == 1001) {
            restoreSavedViewState();
            saveViewState();
            firstStepNotice.setText(getString(StringIds.p_w_verify_old_pwd));
            secondStepNotice.setText(getString(StringIds.p_w_verify_tel1));
            thirdStepNotice.setText(getString(StringIds.p_w_set_new_pwd));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_verify_tel, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A block event is sent on each resume, and onStop reports the visible duration under the
        // same page name.
        PingbackSender.sendBlockEvent("22", "verify_bind_phone", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        PingbackSender.sendPageEvent("22", "verify_bind_phone", visibleDuration);
    }

}
