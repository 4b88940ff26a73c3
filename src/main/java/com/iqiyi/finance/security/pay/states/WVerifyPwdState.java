/*
 * Runs a screen that asks for the payment password and reports the outcome to the fragment that
 * opened it. The presenter drives the password keypad and calls setResult to record whether the
 * check passed. On back, the screen uses doback and then gives its target fragment an Intent
 * holding that flag through onActivityResult, with RESULT_OK or RESULT_CANCELED. The presenter
 * must be set before onCreate, which calls it whenever there are arguments.
 */
package com.iqiyi.finance.security.pay.states;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.contracts.IVerifyPayPwdContract;
import com.iqiyi.finance.security.pay.presenters.WVerifyPwdPresenter;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;

/**
 * 输入支付密码的动作
 */
public class WVerifyPwdState extends WalletBaseFragment implements IVerifyPayPwdContract.IView {

    private static final String TAG = WVerifyPwdState.class.getSimpleName();

    private IVerifyPayPwdContract.IPresenter presenter;
    private EditText pwdEdt;
    /**
     * False until the presenter calls setResult, so leaving without a check reports
     * RESULT_CANCELED.
     */
    private boolean verifyResult;
    private int operateType;
    protected boolean isRequestFocus;
    private String pwdText = "";

    @Override
    public void setPresenter(IVerifyPayPwdContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WVerifyPwdPresenter(getActivity(), this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.presenter.toPingBackVerifyPwdPage(getArguments().getString("v_fc"));
            // getInt gives 0 when the key is absent, and initView then uses the default title.
            operateType = getArguments().getInt("verify_pwd_account_operate_type");
        }
    }

    @Override
    public void showDataError(String msg) {
        dismissLoading();
        showErrorMsg(msg);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void onDoBack() {
        DbLog.d(TAG, "onDoBack");
        DbLog.d(TAG, "setResult");
        // Focus is taken off the password field before leaving.
        if (pwdEdt != null)
            pwdEdt.setFocusable(false);
        doback();
        // With no target fragment the result is not delivered anywhere; the extra carries the same
        // flag that chose the result code.
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("pay_pwd_verify_result", this.verifyResult);
            if (this.verifyResult) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            } else {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
            }
        }
    }

    @Override
    public boolean isSupportKeyBack() {
        return this.presenter.isSupportKeyBack();
    }

    @Override
    public void onSupportKeyBack() {
        onDoBack();
    }

    @Override
    public void dismissLoad() {
        dismissLoading();
    }

    @Override
    public void setResult(boolean result) {
        this.verifyResult = result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_pay_pwd, container, false);
    }

    @Override
    protected void initView() {
        super.initView();

        TextView forgetTv = (TextView) findViewById(R.id.p_w_pwd_forget_p3);
        forgetTv.setOnClickListener(this.presenter.getClickListen());
        // Only operateType 1 picks the alternative title; every other value, 0 included, shows the
        // plain input-password title.
        String title = operateType == 1 ? getString(R.string.f_s_verify_pwd_title_one) : getString(R.string.p_w_input_pwd);
        initTitleView(this.presenter, title);

        hideSoftInput();
    }

    private void hideSoftInput() {
        LinearLayout keyboardLayout = (LinearLayout) findViewById(R.id.w_keyb_layout);
        pwdEdt = (EditText) findViewById(R.id.edt_pwdinput);
        pwdEdt.setFocusableInTouchMode(true);
        pwdEdt.setFocusable(true);
        pwdEdt.requestFocus();
        // The presenter gets both the keypad layout and the field, so the keys it handles write
        // into this field.
        this.presenter.setOnKeyboardClickLisenter(keyboardLayout, pwdEdt);
        inputPwdEdtPostDelayedCall(pwdEdt);
    }

    public void inputPwdEdtPostDelayedCall(final EditText pwdEdt) {

    }
}
