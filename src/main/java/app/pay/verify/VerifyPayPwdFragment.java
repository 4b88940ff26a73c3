/*
 * Pay-password verification screen that reports its outcome to a target fragment. The presenter,
 * PasswordPresenter by default, binds the password field to the custom keyboard, receives the v_fc
 * value and sets the verified flag through setButtonEnabled. resetCountdown also handles back
 * presses. It goes back and then sends RESULT_OK or RESULT_CANCELED, with a pay_pwd_verify_result
 * extra, to the target fragment's onActivityResult. The operateType argument picks the title text.
 */
package app.pay.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.Logger2;
import app.pay.view.SmsInputView;
import app.pay.view.SmsPresenter;
import app.pay.security.paycode.PasswordPresenter;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

public class VerifyPayPwdFragment
        extends SaveStateFragment
        implements SmsPresenter {

    private static final String TAG = "K";
    protected boolean keyboardShown;
    private EditText pwdEdt;
    private SmsInputView presenter;
    private int operateType;
    /**
     * Last value passed to setButtonEnabled; it decides which result code goes back to the target
     * fragment.
     */
    private boolean verified;
    private String fcCode = "";

    @Override
    public void setPresenter(SmsInputView presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new PasswordPresenter(getActivity(), this);
        }
    }

    /**
     * Here this only dismisses the loading indicator.
     */
    @Override
    public void startCountdown() {
        dismissLoading();
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        this.verified = enabled;
    }

    /**
     * Takes focus away from the password field before going back. When no target fragment is set,
     * navigation still happens but no result is sent.
     */
    @Override
    public void resetCountdown() {
        Logger2.log(TAG, "onDoBack");
        Logger2.log(TAG, "setResult");
        if (pwdEdt != null) {
            pwdEdt.setFocusable(false);
        }
        goBack();
        if (getTargetFragment() == null) {
            return;
        }
        // The extra carries the flag under either result code, so the target can read it in both
        // cases.
        Intent intent = new Intent();
        intent.putExtra("pay_pwd_verify_result", verified);
        if (verified) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        } else {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
        }
    }

    @Override
    public boolean interceptBackPress() {
        return presenter.isBackInterceptable();
    }

    /**
     * The field is made focusable again here, because resetCountdown turns focusability off.
     * onPwdFieldReady runs last as a hook that subclasses can override.
     */
    private void bindPwdViews() {
        LinearLayout keyboardLayout = (LinearLayout) findView(ViewIds.w_keyb_layout);
        pwdEdt = (EditText) findView(ViewIds.edt_pwdinput);
        pwdEdt.setFocusableInTouchMode(true);
        pwdEdt.setFocusable(true);
        pwdEdt.requestFocus();
        presenter.bindInputs(keyboardLayout, pwdEdt);
        onPwdFieldReady(pwdEdt);
    }

    public void onPwdFieldReady(EditText pwdEdt) {
    }

    @Override
    public void handleBackPress() {
        resetCountdown();
    }

    /**
     * Runs the base setup first, then wires the forget link and sets the right-side action. The
     * title is f_s_verify_pwd_title_one when operateType is 1 and p_w_input_pwd otherwise. The
     * password field is bound last.
     */
    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        TextView forget = (TextView) findView(ViewIds.p_w_pwd_forget_p3);
        forget.setOnClickListener(presenter.getOnClickListener());
        String msg =
                operateType == 1 ? getString(StringIds.f_s_verify_pwd_title_one) : getString(StringIds.p_w_input_pwd);
        bindRightAction(presenter, msg);
        bindPwdViews();
    }

    @Override
    public void showError(String msg) {
        dismissLoading();
        showErrorMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no presenter was set before onCreate (as after recreation), the default one is used.
        if (presenter == null) {
            setPresenter(null);
        }
        // Without arguments, operateType stays 0 and the presenter never receives a v_fc value.
        if (getArguments() != null) {
            presenter.setSmsCode(getArguments().getString("v_fc"));
            operateType = getArguments().getInt("verify_pwd_account_operate_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_verify_pay_pwd, container, false);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

}
