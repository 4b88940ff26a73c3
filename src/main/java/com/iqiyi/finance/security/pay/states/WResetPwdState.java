/*
 * Shows the first step of a three-step flow for changing the pay password, in which the user
 * enters the old password on a password keyboard. The presenter must be set before initView runs,
 * because the title, keyboard, forget-password link and back-key check all call into it. On a
 * result, the presenter calls back one of three methods. toVerifyPhonePage moves on to SMS
 * verification with the entered password, toNewForgetPwdPage switches to bank-card verification,
 * and showDataError shows a message. Each of the three first dismisses the loading started by
 * showLoading.
 */
package com.iqiyi.finance.security.pay.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.contracts.IResetPwdContract;
import com.iqiyi.finance.security.pay.presenters.WResetPwdPresenter;
import com.iqiyi.finance.security.pay.presenters.WVerifyBankCardPresenter;
import com.iqiyi.finance.security.pay.presenters.WVerifyPhonePresenter;
import com.iqiyi.finance.wrapper.utils.WUtitls;

/**
 * 重置支付密码界面
 */
public class WResetPwdState extends WSecurityWrapperFragment implements IResetPwdContract.IView {

    /**
     * 控制器
     */
    private IResetPwdContract.IPresenter presenter;

    /**
     * 设置presenter
     * @param presenter
     */
    @Override
    public void setPresenter(IResetPwdContract.IPresenter presenter) {
        // A null argument gets a default presenter built on the host activity, so presenter is
        // non-null after this call.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WResetPwdPresenter(getActivity(), this);
        }
    }

    /**
     * 跳转到短信校验界面
     */
    @Override
    public void toVerifyPhonePage(String oldPwd,int pwdFrom) {
        //数据回来了，取消loading
        dismissLoading();
        WVerifyPhoneState wVerifyPhoneState = new WVerifyPhoneState();
        // The new presenter is not stored here; it is built with the target fragment as its view.
        new WVerifyPhonePresenter(getActivity(), wVerifyPhoneState);
        Bundle bundle = new Bundle();
        // The old password and its origin code go to the SMS step as fragment arguments under
        // these keys.
        bundle.putString("old_password", oldPwd);
        bundle.putInt("PWD_FROM",pwdFrom);
        wVerifyPhoneState.setArguments(bundle);
        replaceContainerFragmemt(wVerifyPhoneState, true);
    }
    /**
     * 跳到忘记密码|设置密码页面
     */
    @Override
    public void toNewForgetPwdPage() {
        //数据回来了，取消loading
        dismissLoading();
        WVerifyBankCardState verifyBankCardState = new WVerifyBankCardState();
        new WVerifyBankCardPresenter(getActivity(), verifyBankCardState);
        Bundle args = new Bundle();
        // The set-password flag is passed as the string "1", not as a boolean.
        args.putString("isSetPwd", "1");
        verifyBankCardState.setArguments(args);
        replaceContainerFragmemt(verifyBankCardState, true, false);
    }

    /**
     * 错误信息显示
     * @param errormsg
     */
    @Override
    public void showDataError(String errormsg) {
        //数据回来了，取消loading
        dismissLoading();
        showErrorMsg(errormsg);
    }

    /**
     * 显示loading
     */
    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public boolean isSupportKeyBack() {
        // The presenter decides whether the back key is handled; when it is, onSupportKeyBack
        // closes the whole activity rather than going back one page.
        return presenter.isSupportKeyBack();
    }

    @Override
    public void onSupportKeyBack() {
        WUtitls.closeActivity(getActivity());
    }

    /**
     * 处理view显示逻辑
     */
    @Override
    protected void initView() {
        // The title needs the presenter for its cancel listener, and the schedule and keyboard
        // steps work on views from the inflated layout.
        initTitleView(presenter);
        initScheduleView();
        hideSoftInput();
        buildViewState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_original_pwd, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page key is sent on resume and on stop, so the two events pair up for one visit
        // to this page.
        PayPingbackHelper.sendPingback("22", "verify_old_paycode", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The stop event also passes the inherited rtime value.
        PayPingbackHelper.sendPingback("22", "verify_old_paycode", rtime);
    }
    @Override
    protected void initTitleView(IBasePresenter presenter) {
        setTopTitle(getString(R.string.p_w_modify_pay_pwd));
        // The back arrow is hidden, so the right-side cancel text, which is wired to the
        // presenter's shared listener, is the visible way out.
        getTitleLeftBack().setVisibility(View.GONE);
        TextView rightView = getTitleRightView();
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(getString(R.string.p_cancel));
        rightView.setOnClickListener(presenter.getClickListen());
    }

    @Override
    protected void initScheduleView() {
        super.initScheduleView();
        // Step one of three is marked: old password, then phone verification, then new password.
        setFirstSelected();
        firstInfoTv.setText(getString(R.string.p_w_verify_old_pwd));
        secondInfoTv.setText(getString(R.string.p_w_verify_tel1));
        thirdInfoTv.setText(getString(R.string.p_w_set_new_pwd));
    }

    /**
     * 绑定密码键盘并让输入框获取焦点
     */
    private void hideSoftInput() {
        // The keyboard layout and the password field are handed to the presenter, which handles
        // key presses; focus then goes to the field.
        LinearLayout layout = (LinearLayout) findViewById(R.id.w_keyb_layout);
        EditText payPwdInput = (EditText) findViewById(R.id.edt_pwdinput);
        //设置密码点击监听
        presenter.setOnKeyboardClickLisenter(layout, payPwdInput);
        payPwdInput.requestFocus();
    }

    /**
     * 设置忘记密码点击事件。
     */
    private void buildViewState(){
       TextView textView = (TextView) findViewById(R.id.p_w_forget_pwd);
        // The forget-password link uses the same listener object as the cancel button, so the
        // presenter has to tell clicks apart by view.
        textView.setOnClickListener(presenter.getClickListen());
    }
}
