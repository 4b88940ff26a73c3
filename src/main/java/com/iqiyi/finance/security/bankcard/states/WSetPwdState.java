/*
 * Lets the user enter a payment password on a custom keyboard, with a prompt that switches between
 * entries. Once the presenter is set, initView sets up the title bar, finds the hint, keyboard and
 * input views, and hands the keyboard and input to the presenter to attach key handling. The
 * presenter then calls updateView to change the prompt and back-button visibility, and calls the
 * loading methods around its requests. The back key is routed through the presenter, which decides
 * whether it is handled and shows a retain dialog.
 */
package com.iqiyi.finance.security.bankcard.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.ISetPwdContract;
import com.iqiyi.finance.security.bankcard.presenters.WSetPwdPresenter;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;

/**
 * 设置支付密码
 */

public class WSetPwdState extends WalletBaseFragment implements ISetPwdContract.IView {

    /**
     * 指导页面的提示文本
     */
    private TextView pwdHintText;

    /**
     * 键盘布局
     */
    private LinearLayout keyboardLayout;

    /**
     * 密码输入框
     */
    private EditText pwdInput;

    /**
     * 左上角返回上一页按钮
     */
    private ImageView titleLeftBack;

    /**
     * 设置支付密码的presenter
     */
    private ISetPwdContract.IPresenter presenter;

    public WSetPwdState(){
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPresenter(ISetPwdContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WSetPwdPresenter(getActivity(), this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showDataError(String msg) {
        dismissLoading();
        showErrorMsg(msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateView(boolean isPwdAgain) {
        // pwdHintText stays null until initView has run, so earlier calls do nothing.
        // titleLeftBack is assigned in initTitleView before this field, so it is set whenever this
        // check passes.
        if (pwdHintText != null) {
            // When isPwdAgain is true, the six-digit prompt shows and back is hidden. When false,
            // the repeat prompt shows and back is visible.
            if (isPwdAgain) {
                pwdHintText.setText(getString(R.string.p_w_input_six_pwd));
                titleLeftBack.setVisibility(View.GONE);
            } else {
                pwdHintText.setText(getString(R.string.p_w_input_pwd_again));
                titleLeftBack.setVisibility(View.VISIBLE);
            }
            // The key listener is attached again on every prompt switch, for the same keyboard and
            // input views.
            presenter.setOnKeyboardClickLisenter(keyboardLayout, pwdInput);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getOrderCode() {
        // This reads the key "order_code"; a missing key yields null.
        return getArguments().getString("order_code");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFromPage() {
        return getArguments().getString("fromPage");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dissmissLoading() {
        dismissLoading();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSupportKeyBack() {
        return presenter.isSupportKeyBack();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSupportKeyBack() {
        super.onSupportKeyBack();
        // After the base handling, the presenter shows its retain dialog instead of leaving
        // directly.
        presenter.showRetainDialog();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_set_pay_pwd, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initView() {
        super.initView();
        // initTitleView takes the presenter's click listener, so setPresenter must have been
        // called before initView.
        initTitleView(presenter, getString(R.string.p_w_set_pwd));
        hideSoftInput();
        buildViewState();
        findViewById(R.id.p_w_schedule).setVisibility(View.GONE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initTitleView(IBasePresenter presenter, String titleMessage) {
        super.initTitleView(presenter, titleMessage);
        // The reference is kept so updateView can toggle the back button later; it starts hidden.
        titleLeftBack = (ImageView) getTitleLeftBack();
        titleLeftBack.setVisibility(View.GONE);
        getTitleLeftBack().setVisibility(View.GONE);
        TextView view = getTitleRightView();
        view.setVisibility(View.VISIBLE);
        view.setText(getString(R.string.p_cancel));
        // The right-hand cancel button delegates its action to the presenter's listener.
        view.setOnClickListener(presenter.getClickListen());
    }

    /**
     * 隐藏键盘软键盘，使用自定义键盘
     */
    private void hideSoftInput() {
        pwdHintText = (TextView) findViewById(R.id.p_w_input_six_pwd);
        keyboardLayout = (LinearLayout) findViewById(R.id.w_keyb_layout);
        pwdInput = (EditText) findViewById(R.id.edt_pwdinput);
        presenter.setOnKeyboardClickLisenter(keyboardLayout, pwdInput);
    }

    /**
     * 初始化状态
     */
    private void buildViewState() {
        TextView textView = (TextView) findViewById(R.id.p_w_notice_info_tv);
        textView.setText(getString(R.string.p_w_set_pay_pwd_notice));
    }
}
