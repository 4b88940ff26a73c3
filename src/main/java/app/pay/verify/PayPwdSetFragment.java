/*
 * Drives a two-step pay-password entry screen whose input is handled by the presenter given to
 * setPresenter. Setup runs in hideKeyboard in a fixed order. setCallback wires the top bar and
 * eyeIcon, restoreSavedState chooses the progress header, bindViews hands the keyboard and field
 * to the presenter, then the tip text is set. setLoading switches steps, and timing events go out
 * on resume, on step change and on stop.
 */
package app.pay.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.input.ActivityUtils;
import app.pay.security.paycode.SetPwdPresenter;
import app.pay.view.PasswordInputView;
import app.pay.view.PasswordPresenter;
import app.pingback.PingbackSender;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import pay.pwd.util.PayActionHolder;
import ui.base.BackActionProvider;

public class PayPwdSetFragment extends PwdSetupFragment implements PasswordPresenter {
    /**
     * Starts true for the first entry; setLoading changes it, and it picks the "set_paycode_1st"
     * or "set_paycode_2nd" event label.
     */
    private boolean firstStep = true;
    private PasswordInputView presenter;
    private EditText pwdInput;
    private TextView titleText2;
    private LinearLayout keyboardLayout;
    private ImageView eyeIcon;
    /**
     * Read from the "fromProcess" argument, -1 when absent; only 1004 selects the new schedule
     * header.
     */
    private int fromProcess;

    private void bindViews() {
        titleText2 = (TextView) findView(ViewIds.p_w_input_six_pwd);
        keyboardLayout = (LinearLayout) findView(ViewIds.w_keyb_layout);
        pwdInput = (EditText) findView(ViewIds.edt_pwdinput);
        presenter.bindInputs(keyboardLayout, pwdInput);
    }

    private void showPwdTip() {
        TextView textView = (TextView) findView(ViewIds.p_w_notice_info_tv);
        textView.setText(getString(StringIds.p_w_set_pay_pwd_tip));
    }

    @Override
    public String getPassword() {
        return getArguments().getString("real_name");
    }

    @Override
    public void onConfirm() {
        // Reports the time since visibleStart, which setLoading resets on each step change, so the
        // duration covers the current step only.
        PingbackSender.sendPageEvent("22", firstStep ? "set_paycode_1st" : "set_paycode_2nd",
                System.currentTimeMillis() - visibleStart);
    }

    @Override
    public boolean interceptBackPress() {
        return presenter.isBackInterceptable();
    }

    @Override
    public String getCode() {
        return getArguments().getString("card_id");
    }

    @Override
    public void handleBackPress() {
        // An open custom keyboard consumes the back press first; only if none was dismissed does
        // the action decide: 1000 resets, any other finishes the activity.
        if (WCustomKeyBoardUtils.dismissKeyBoard()) {
            return;
        }
        if (PayActionHolder.getCurrentAction() == 1000) {
            reset();
        } else {
            ActivityUtils.finishActivity(getActivity());
        }
    }


    @Override
    public String getHint() {
        return getArguments().getString("old_password");
    }

    @Override
    protected void hideKeyboard() {
        // The presenter must already be set and must implement BackActionProvider, or setCallback
        // fails. Running it first assigns eyeIcon before bindViews sets titleText2, the guard
        // setLoading checks before touching eyeIcon.
        setCallback((BackActionProvider) presenter);
        restoreSavedState();
        bindViews();
        showPwdTip();
    }

    @Override
    protected void restoreSavedState() {
        fromProcess = getArguments().getInt("fromProcess", -1);
        LinearLayout schedule = (LinearLayout) findView(ViewIds.p_w_schedule);
        RelativeLayout newSchedule = (RelativeLayout) findView(ViewIds.new_schedule);
        // For 1004 the old schedule is hidden and every step of the new one is marked selected,
        // without calling the superclass restore.
        if (fromProcess == 1004) {
            schedule.setVisibility(View.GONE);
            newSchedule.setVisibility(View.VISIBLE);
            ((TextView) findView(ViewIds.p_w_left_num)).setSelected(true);
            ((TextView) findView(ViewIds.p_w_left_content)).setSelected(true);
            findView(ViewIds.p_w_dividing_line).setSelected(true);
            ((TextView) findView(ViewIds.p_w_right_num)).setSelected(true);
            ((TextView) findView(ViewIds.p_w_right_content)).setSelected(true);
        } else {
            schedule.setVisibility(View.VISIBLE);
            newSchedule.setVisibility(View.GONE);
            super.restoreSavedState();
            restoreSavedViewState();
            saveViewState();
            persistViewState();
            // Action 1000 keeps the step notices as already set; 1002 and 1001 relabel all three,
            // and any other action leaves them unchanged.
            if (PayActionHolder.getCurrentAction() != 1000) {
                if (PayActionHolder.getCurrentAction() == 1002) {
                    firstStepNotice.setText(getString(StringIds.p_w_verify_tel));
                    secondStepNotice.setText(getString(StringIds.p_w_verify_id));
                    thirdStepNotice.setText(getString(StringIds.p_w_set_new_pwd));
                } else if (PayActionHolder.getCurrentAction() == 1001) {
                    firstStepNotice.setText(getString(StringIds.p_w_verify_old_pwd));
                    secondStepNotice.setText(getString(StringIds.p_w_verify_tel1));
                    thirdStepNotice.setText(getString(StringIds.p_w_set_new_pwd));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_set_pay_pwd, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        PingbackSender.sendBlockEvent("22", this.firstStep ? "set_paycode_1st" : "set_paycode_2nd",
                null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sends the duration event on every stop, so leaving during either step reports that
        // step's time.
        onConfirm();
    }

    @Override
    public String getErrorMessage() {
        return getArguments().getString("token");
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void showKeyboard() {
        dismissLoading();
    }

    @Override
    public void setPresenter(PasswordInputView presenter) {
        // A null argument falls back to a new SetPwdPresenter bound to this fragment and its
        // activity.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new SetPwdPresenter(this.getActivity(), this);
        }
    }

    @Override
    public void setLoading(boolean firstStep) {
        this.firstStep = firstStep;
        // titleText2 stays null until bindViews runs, so earlier calls only record the step;
        // eyeIcon is hidden on the first step and shown on the second.
        if (this.titleText2 != null) {
            if (firstStep) {
                this.titleText2.setText(this.getString(StringIds.p_w_input_six_pwd));
                eyeIcon.setVisibility(View.GONE);
            } else {
                this.titleText2.setText(this.getString(StringIds.p_w_input_pwd_again));
                eyeIcon.setVisibility(View.VISIBLE);
            }
            this.presenter.bindInputs(this.keyboardLayout, this.pwdInput);
            visibleStart = System.currentTimeMillis();
            PingbackSender.sendBlockEvent("22", this.firstStep ? "set_paycode_1st" : "set_paycode_2nd", null, null);
        }
    }

    @Override
    public void showError(String errMsg) {
        dismissLoading();
        showErrorMessage(errMsg);
    }

    @Override
    protected void setCallback(BackActionProvider callback) {
        // The top back view is reused as eyeIcon, hidden at first, and both it and the right-side
        // cancel text forward clicks to the presenter's listener.
        eyeIcon = (ImageView) getTopBackView();
        eyeIcon.setVisibility(View.GONE);
        eyeIcon.setOnClickListener(callback.getOnClickListener());

        if (PayActionHolder.getCurrentAction() == 1000) {
            setTitle(getString(StringIds.p_w_complete_security_info));
        } else {
            setTitle(getString(StringIds.p_w_modify_pay_pwd));
        }
        TextView textView = this.getRightText();
        textView.setText(getString(StringIds.p_cancel));
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(callback.getOnClickListener());
    }
}
