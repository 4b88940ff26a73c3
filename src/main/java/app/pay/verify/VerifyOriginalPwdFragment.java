/*
 * First step of changing the pay password: the user types the old password on a custom keyboard,
 * which the presenter binds to the input field. The presenter, ForgetPwdPresenter by default, then
 * calls back one of two methods. showError(oldPwd, type) pushes the phone-verification step with
 * the old password, and openBankCardVerify pushes a bank-card verification step. The title bar's
 * back view is replaced by a cancel text wired to the presenter.
 */
package app.pay.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.input.ActivityUtils;
import app.pingback.PingbackSender;
import app.pay.view.BankCardPresenter;
import app.pay.view.CardInputView;
import app.pay.security.paycode.CardVerifyPresenter;
import app.pay.security.paycode.ForgetPwdPresenter;
import app.pay.security.paycode.PhoneVerifyPresenter;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import ui.base.BackActionProvider;

public class VerifyOriginalPwdFragment extends PwdSetupFragment implements BankCardPresenter {

    private CardInputView presenter;

    @Override
    public void setPresenter(CardInputView presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new ForgetPwdPresenter(getActivity(), this);
        }
    }

    /**
     * The presenter owns the wiring between keyboard and field. Focus is requested after binding
     * so the field is ready for input.
     */
    private void bindKeyboard() {
        LinearLayout layout = (LinearLayout) findView(ViewIds.w_keyb_layout);
        EditText editText = (EditText) findView(ViewIds.edt_pwdinput);
        presenter.bindInputs(layout, editText);
        editText.requestFocus();
    }

    private void bindForgetPwd() {
        TextView forgetPwdView = (TextView) findView(ViewIds.p_w_forget_pwd);
        forgetPwdView.setOnClickListener(presenter.getOnClickListener());
    }

    @Override
    public boolean interceptBackPress() {
        return presenter.isBackInterceptable();
    }

    /**
     * Back always finishes the hosting activity instead of returning to an earlier step.
     */
    @Override
    public void handleBackPress() {
        ActivityUtils.finishActivity(getActivity());
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void showError(String msg) {
        dismissLoading();
        showErrorMessage(msg);
    }

    /**
     * This overload moves the flow forward: it pushes VerifyBindPhoneFragment with the old
     * password and the PWD_FROM type. A PhoneVerifyPresenter is built against that fragment before
     * its arguments are set.
     */
    @Override
    public void showError(String oldPwd, int type) {
        dismissLoading();
        VerifyBindPhoneFragment fragment = new VerifyBindPhoneFragment();
        new PhoneVerifyPresenter(getActivity(), fragment);
        Bundle bundle = new Bundle();
        bundle.putString("old_password", oldPwd);
        bundle.putInt("PWD_FROM", type);
        fragment.setArguments(bundle);
        pushFragment(fragment, true);
    }

    /**
     * Marks the bank-card step with isSetPwd set to "1" and pushes it with the animated variant,
     * passing true and then false.
     */
    @Override
    public void openBankCardVerify() {
        dismissLoading();
        BankCardVerifyFragment fragment = new BankCardVerifyFragment();
        new CardVerifyPresenter(getActivity(), fragment);
        Bundle bundle = new Bundle();
        bundle.putString("isSetPwd", "1");
        fragment.setArguments(bundle);
        pushFragmentAnimated(fragment, true, false);
    }

    @Override
    protected void hideKeyboard() {
        setCallback((BackActionProvider) presenter);
        restoreSavedState();
        bindKeyboard();
        bindForgetPwd();
    }

    /**
     * The step notices always get the change-password labels, with no action-code check.
     */
    @Override
    protected void restoreSavedState() {
        super.restoreSavedState();
        restoreSavedViewState();
        firstStepNotice.setText(getString(StringIds.p_w_verify_old_pwd));
        secondStepNotice.setText(getString(StringIds.p_w_verify_tel1));
        thirdStepNotice.setText(getString(StringIds.p_w_set_new_pwd));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_verify_original_pwd, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        PingbackSender.sendBlockEvent("22", "verify_old_paycode", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        PingbackSender.sendPageEvent("22", "verify_old_paycode", visibleDuration);
    }

    /**
     * Replaces the base title setup: it hides the top back view and shows a right-side cancel text
     * whose clicks go to the presenter's listener.
     */
    @Override
    protected void setCallback(BackActionProvider presenter) {
        setTitle(getString(StringIds.p_w_modify_pay_pwd));
        getTopBackView().setVisibility(View.GONE);
        TextView cancelBtn = getRightText();
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setText(getString(StringIds.p_cancel));
        cancelBtn.setOnClickListener(presenter.getOnClickListener());
    }

}
