/*
 * Handles the password-entry step where the user types a six-digit pay password twice, acting as
 * the view side of ISetPayPwdContract. The presenter drives the custom keyboard and switches
 * between first and second entry through updateView. The token, old password, card id, real name
 * and fromProcess come from the fragment arguments. initView binds the title, the progress bar,
 * the input widgets and the tip text in that order. The isFirstStep flag picks the pingback label,
 * and visibleTime and onStop together report how long each entry step stayed visible.
 */
package com.iqiyi.finance.security.pay.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.contracts.ISetPayPwdContract;
import com.iqiyi.finance.security.pay.presenters.WSetPwdPresenter;
import com.iqiyi.finance.security.pay.utils.PwdActionIdUtil;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

/**
 * 设置6位数字支付密码界面
 */

public class WSetPwdState extends WSecurityWrapperFragment implements ISetPayPwdContract.IView {
    /**
     * Must be set before initView runs, because initTitleView and hideSoftInput call it directly.
     */
    private ISetPayPwdContract.IPresenter presenter;
    private LinearLayout keyboardLayout;
    private EditText pwdInputEdit;
    private TextView sixPwdTitleTv;
    private ImageView titleLeftBackView;
    /**
     * Read from the arguments in initScheduleView, defaulting to -1; only 1004 switches to the
     * compact progress layout.
     */
    private int fromProcess;
    /**
     * Starts true. It selects set_paycode_1st or set_paycode_2nd in the onResume, updateView and
     * duration pingbacks.
     */
    private boolean isFirstStep = true;

    @Override
    public void setPresenter(ISetPayPwdContract.IPresenter presenter) {
        // A null argument falls back to a new WSetPwdPresenter bound to this view.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WSetPwdPresenter(getActivity(), this);
        }
    }

    @Override
    public void updateView(boolean isFirstStep) {
        // The flag is stored even before the views exist, so later pingbacks still carry the right
        // step label. The UI part only runs once hideSoftInput has bound sixPwdTitleTv.
        this.isFirstStep = isFirstStep;
        if (sixPwdTitleTv != null) {
            //第一次键入时候显示输入六位密码
            if (isFirstStep) {
                sixPwdTitleTv.setText(getString(R.string.p_w_input_six_pwd));
                // titleLeftBackView is bound in initTitleView, which initView runs before
                // hideSoftInput, so it is set whenever sixPwdTitleTv is.
                titleLeftBackView.setVisibility(View.GONE);
            } else {
                //第二次键入的时候显示再次输入密码，并显示可点击返回进行修改
                sixPwdTitleTv.setText(getString(R.string.p_w_input_pwd_again));
                titleLeftBackView.setVisibility(View.VISIBLE);
            }
            // The keyboard listener is attached again for each entry, using the same layout and
            // input field.
            presenter.setOnKeyboardClickLisenter(keyboardLayout, pwdInputEdit);
            // Restarts the visibility clock for this step. For example, shown at 1000 ms and
            // stopped at 4500 ms, onStop reports 3500.
            visibleTime = System.currentTimeMillis();//埋点用
            PayPingbackHelper.sendPingback("22", isFirstStep ? "set_paycode_1st" : "set_paycode_2nd", null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The step page pingback is also sent on every resume, not only when the presenter
        // switches steps.
        PayPingbackHelper.sendPingback("22", isFirstStep ? "set_paycode_1st" : "set_paycode_2nd", null, null);
    }

    @Override
    public String getPhonetoken() {
        // Assumes arguments were supplied; Bundle.getString returns null when the key is absent.
        return getArguments().getString("token");
    }

    @Override
    public void showDataError(String msg) {
        dismissLoading();
        showErrorMsg(msg);
    }

    @Override
    public String getOldPwd() {
        //旧支付密码
        return getArguments().getString("old_password");
    }

    @Override
    public String getCardId() {
        return getArguments().getString("card_id");
    }

    @Override
    public String getRealName() {
        return getArguments().getString("real_name");
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void dissmissLoading() {
        dismissLoading();
    }

    @Override
    public void showTimePingback() {
        // Sends the milliseconds since visibleTime, labelled with the current step.
        PayPingbackHelper.sendPingback("22", isFirstStep ? "set_paycode_1st" : "set_paycode_2nd", System.currentTimeMillis() - visibleTime);
    }

    @Override
    public void onStop() {
        super.onStop();
        showTimePingback();
    }

    @Override
    public boolean isSupportKeyBack() {
        // Whether back is intercepted is decided by the presenter, not by this view.
        return presenter.isSupportKeyBack();
    }

    @Override
    public void onSupportKeyBack() {
        // dismissKeyBoard returns true when it closed an open keyboard, and that press then does
        // nothing else.
        if (!WCustomKeyBoardUtils.dismissKeyBoard()) {
            // In the set-password flow (1000), back asks for confirmation; other flows close the
            // activity at once.
            if (PwdActionIdUtil.getActionId() == 1000) {
                showCancelDialog();
            } else {
                WUtitls.closeActivity(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_set_pay_pwd, container, false);
    }

    @Override
    protected void initView() {
        // Order matters: initTitleView binds the back arrow and hideSoftInput binds the input
        // title, both of which updateView relies on.
        initTitleView(presenter);
        initScheduleView();
        hideSoftInput();
        buildViewState();
    }


    @Override
    protected void initTitleView(IBasePresenter presenter) {
        // Unlike the base class, the back arrow is bound and wired to the presenter, so it works
        // once updateView shows it on second entry. Only two titles exist here: 1000, or modify
        // for everything else.
        titleLeftBackView = (ImageView) getTitleLeftBack();
        titleLeftBackView.setVisibility(View.GONE);
        titleLeftBackView.setOnClickListener(presenter.getClickListen());
        if (PwdActionIdUtil.getActionId() == 1000) {
            setTopTitle(getString(R.string.p_w_complete_security_info));
        } else {
            setTopTitle(getString(R.string.p_w_modify_pay_pwd));
        }

        TextView rightText = getTitleRightView();
        rightText.setText(getString(R.string.p_cancel));
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(presenter.getClickListen());

    }


    @Override
    protected void initScheduleView() {
        // A value of 1004 uses the two-part schedule with both halves selected; any other value,
        // including the -1 default, uses the three-step bar.
        fromProcess = getArguments().getInt("fromProcess", -1);

        LinearLayout schedule = (LinearLayout) findViewById(R.id.p_w_schedule);
        RelativeLayout schedule1 = (RelativeLayout) findViewById(R.id.new_schedule);

        if (fromProcess == 1004) {
            schedule.setVisibility(View.GONE);
            schedule1.setVisibility(View.VISIBLE);
            TextView leftNum = (TextView) findViewById(R.id.p_w_left_num);
            leftNum.setSelected(true);
            TextView leftContent = (TextView) findViewById(R.id.p_w_left_content);
            leftContent.setSelected(true);
            View dividingLine = findViewById(R.id.p_w_dividing_line);
            dividingLine.setSelected(true);
            TextView rightNum = (TextView) findViewById(R.id.p_w_right_num);
            rightNum.setSelected(true);
            TextView rightContent = (TextView) findViewById(R.id.p_w_right_content);
            rightContent.setSelected(true);
        } else {
            schedule.setVisibility(View.VISIBLE);
            schedule1.setVisibility(View.GONE);
            // The super call binds the step fields first. All three setters then run, since this
            // is the final step and every step shows as reached.
            super.initScheduleView();
            setFirstSelected();
            setSecondSelected();
            setThirdSelected();
            // Flow 1000 keeps the base captions; 1002 and 1001 relabel all three steps, and any
            // other id also keeps the base text.
            if (PwdActionIdUtil.getActionId() != 1000) {
                if (PwdActionIdUtil.getActionId() == 1002) {
                    //忘记支付密码
                    firstInfoTv.setText(getString(R.string.p_w_verify_tel));
                    secondInfoTv.setText(getString(R.string.p_w_verify_id));
                    thirdInfoTv.setText(getString(R.string.p_w_set_new_pwd));

                } else if (PwdActionIdUtil.getActionId() == 1001) {
                    //修改支付密码
                    firstInfoTv.setText(getString(R.string.p_w_verify_old_pwd));
                    secondInfoTv.setText(getString(R.string.p_w_verify_tel1));
                    thirdInfoTv.setText(getString(R.string.p_w_set_new_pwd));
                }
            }
        }
    }

    /**
     * 绑定密码输入控件并设置键盘点击监听
     */
    private void hideSoftInput() {
        // Binds the input title, keyboard layout and password field, then attaches the keyboard
        // listener for the first entry.
        sixPwdTitleTv = (TextView) findViewById(R.id.p_w_input_six_pwd);
        keyboardLayout = (LinearLayout) findViewById(R.id.w_keyb_layout);
        pwdInputEdit = (EditText) findViewById(R.id.edt_pwdinput);
        presenter.setOnKeyboardClickLisenter(keyboardLayout, pwdInputEdit);
    }


    /**
     * 设置提示文案
     */
    private void buildViewState() {
        // Sets the fixed pay-password tip shown under the input.
        final TextView infoTv = (TextView) findViewById(R.id.p_w_notice_info_tv);
        infoTv.setText(getString(R.string.p_w_set_pay_pwd_tip));
    }

}
