/*
 * Hosts the set-pay-password step, where the presenter drives a keypad layout bound to the
 * password field. hideKeyboard builds the page in order. First comes a title bar whose back view
 * is hidden and whose right text becomes a cancel action, then the views and notice text, then the
 * schedule view is hidden. The presenter switches between first entry and confirmation through
 * setStep, which changes the hint, shows the top image only on the second step and rebinds the
 * keypad.
 */
package app.bankcard.bind2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bankcard.bind.SetPwdPresenterImpl;
import app.bankcard.contract.SetPayPwdPresenter;
import app.bankcard.contract.SetPayPwdView;
import ui.base.BackActionProvider;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import app.ui.ids.LayoutIds;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

/**
 * 设置支付密码Fragment
 *
 */
public class SetPayPwdFragment extends SaveStateFragment implements SetPayPwdView {

    private SetPayPwdPresenter mPresenter;

    private EditText mEdtPwdInput;
    private LinearLayout mKeyboardLayout;
    private TextView mTvInputHint;
    private ImageView mIvImg;

    /**
     * Needs mPresenter set first, since the keypad is bound to the field right away.
     */
    private void initViews() {
        mTvInputHint = (TextView) findView(ViewIds.p_w_input_six_pwd);
        mKeyboardLayout = (LinearLayout) findView(ViewIds.w_keyb_layout);
        mEdtPwdInput = (EditText) findView(ViewIds.edt_pwdinput);
        mPresenter.bindKeyboard(mKeyboardLayout, mEdtPwdInput);
    }

    private void setNoticeText() {
        TextView tvNoticeInfo = (TextView)findView(ViewIds.p_w_notice_info_tv);
        tvNoticeInfo.setText(getString(StringIds.p_w_set_pay_pwd_notice));
    }
    @Override
    public String getFromPage() {
        return getArguments().getString("fromPage");
    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    @Override
    public boolean interceptBackPress() {
        return mPresenter.isBackInterceptable();
    }

    /**
     * Runs the base back handling first, then lets the presenter react.
     */
    @Override
    public void handleBackPress() {
        super.handleBackPress();
        mPresenter.handleBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_set_pay_pwd, container, false);
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * A null presenter is replaced by a SetPwdPresenterImpl bound to this fragment.
     */
    @Override
    public void setPresenter(SetPayPwdPresenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        } else {
            mPresenter = new SetPwdPresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void showError(String msg) {
        dismissLoading();
        showErrorMessage(msg);
    }

    @Override
    public void setStep(boolean isFirstStep) {
        // Does nothing until initViews has found the hint view. mIvImg comes from bindRightAction,
        // which hideKeyboard calls before initViews.
        if (mTvInputHint != null) {
            if (isFirstStep) {
                mTvInputHint.setText(getString(StringIds.p_w_input_six_pwd));
                mIvImg.setVisibility(View.GONE);
            } else {
                mTvInputHint.setText(getString(StringIds.p_w_input_pwd_again));
                mIvImg.setVisibility(View.VISIBLE);
            }

            // The keypad is bound again for each step.
            mPresenter.bindKeyboard(mKeyboardLayout, mEdtPwdInput);
        }
    }

    @Override
    protected void bindRightAction(BackActionProvider backActionProvider, String headerLabel) {
        super.bindRightAction(backActionProvider, headerLabel);
        // Keeps the top back view as mIvImg, hidden here, so setStep can show it on the
        // confirmation step.
        mIvImg = (ImageView) getTopBackView();
        mIvImg.setVisibility(View.GONE);
        getTopBackView().setVisibility(View.GONE);
        TextView tvRightTitle = getRightText();
        tvRightTitle.setVisibility(View.VISIBLE);
        tvRightTitle.setText(getString(StringIds.p_cancel));
        // Cancel uses the presenter's click listener, the same provider passed in for the header.
        tvRightTitle.setOnClickListener(backActionProvider.getOnClickListener());
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        bindRightAction(mPresenter, getString(StringIds.p_w_set_pwd));
        initViews();
        setNoticeText();
        findView(ViewIds.p_w_schedule).setVisibility(View.GONE);
    }
}
