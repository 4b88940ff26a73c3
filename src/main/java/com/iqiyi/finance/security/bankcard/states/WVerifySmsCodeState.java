/*
 * Screen where the user enters the SMS code during real-name bank card verification. initView
 * shows the masked phone number and leaves if it is missing, then hooks the presenter's keyboard
 * to the code field and starts the resend countdown once per view. The getters hand the order
 * code, trans_seq, sms_key, uid and fromPage arguments to the presenter, and the cache key is
 * passed in onViewCreated. On success, toSetPayPwdPage opens the set-password fragment. Errors
 * close loading, show a notice dialog and send an error pingback.
 */
package com.iqiyi.finance.security.bankcard.states;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.IVerifySmsCodeContract;
import com.iqiyi.finance.security.bankcard.models.WVerifySmsCodeModel;
import com.iqiyi.finance.security.bankcard.presenters.WSetPwdPresenter;
import com.iqiyi.finance.security.bankcard.presenters.WVerifySmsCodePresenter;
import com.iqiyi.finance.security.pay.dialog.WDialogUtils;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;

/**
 * 实名认证，输入短信验证码界面
 */
public class WVerifySmsCodeState extends WalletBaseFragment implements IVerifySmsCodeContract.IView {
    /**
     * P层实现类对象
     */
    private IVerifySmsCodeContract.IPresenter mPresenter;
    /**
     * 验证码计时器开始标记
     */
    private boolean timerStarted;

    @Override
    public void setPresenter(IVerifySmsCodeContract.IPresenter presenter) {
        // Passing null builds a default WVerifySmsCodePresenter. restoreViewState calls the
        // presenter without a check, so it must be set before initView.
        if (presenter != null) {
            mPresenter = presenter;
        } else {
            mPresenter = new WVerifySmsCodePresenter(getActivity(), this);
        }
    }

    @Override
    public void showDataError(String tip) {
        // The error pingback gets the same tip text, or a fixed message when the tip is empty.
        dismissLoading();
        WDialogUtils.showSecurityNoticeDialog(getActivity(), tip, "");
        sendErrorPingback(tip);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    /**
     * 业务类型订单号
     *
     * @return
     */
    @Override
    public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    /**
     * 交易流水号
     *
     * @return
     */
    @Override
    public String getTransSeq() {
        return getArguments().getString("trans_seq");
    }

    /**
     * 短信验证 key
     *
     * @return
     */
    @Override
    public String getSmsKey() {
        return getArguments().getString("sms_key");
    }

    /**
     * 用户id
     *
     * @return
     */
    @Override
    public String getUid() {
        return getArguments().getString("uid");
    }

    @Override
    public String getFromPage() {
        return getArguments().getString("fromPage");
    }

    /**
     * 跳转至设置支付密码界面
     *
     * @param model
     */
    @Override
    public void toSetPayPwdPage(WVerifySmsCodeModel model) {
        // Only the model's order_code and this page's fromPage are passed on, and the set-password
        // page gets its own WSetPwdPresenter.
        WSetPwdState setPwdState = new WSetPwdState();
        new WSetPwdPresenter(getActivity(), setPwdState);
        Bundle bundle = new Bundle();
        bundle.putString("order_code", model.order_code);
        bundle.putString("fromPage", getArguments().getString("fromPage"));
        setPwdState.setArguments(bundle);
        replaceContainerFragmemt(setPwdState, true, false);
    }

    /**
     * 返回点击,发送返回 pingback
     */
    @Override
    public void onDoBack() {
        PayPingbackHelper.add("t", "20").add("rpage", "input_smscode").add("rseat", "back").send();
        doback();
    }

    /**
     * 取消loading
     */
    @Override
    public void dismissLoad() {
        dismissLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_msg_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cache_key argument reaches the presenter only when one has been set.
        if (mPresenter != null) {
            mPresenter.setCacheKey(getArguments().getString("cache_key"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        PayPingbackHelper.add("t", "22").add("rpage", "input_smscode").send();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared when the view is destroyed, so a view rebuilt from the back stack starts its
        // countdown again.
        timerStarted = false;
    }

    @Override
    protected void initView() {
        super.initView();
        // Order matters: the phone text comes first and may call doback when no number was passed,
        // then the keyboard is hooked up, then the countdown starts.
        initTitleView(mPresenter, getString(R.string.p_w_verify_msg));
        hideSoftInput();
        buildViewState();
        restoreViewState();
    }

    /**
     * 显示短信发送到的手机号,手机号为空时提示错误并返回
     */
    private void hideSoftInput() {
        String telphoneNum = getArguments().getString("tel");
        TextView telphoneView = (TextView) findViewById(R.id.p_w_verify_msg_code_tel);
        //判断手机号是否为空
        if (!TextUtils.isEmpty(telphoneNum)) {
            // Keeps the first 3 characters and everything from index 6 on, masking the 3 between,
            // e.g. "13812345678" becomes "138***45678".
            telphoneView.setText(getString(R.string.p_we_send_msg_to_your_phone) + telphoneNum.substring(0, 3) + "***" + telphoneNum.substring(6, telphoneNum.length()) + getString(R.string.p_send_msg_and_write_it));
            //设置隐藏键盘
            telphoneView.setFocusable(false);
        } else {
            PayToast.showCustomToast(getActivity(), getString(R.string.p_getdata_error));
            doback();
        }
    }

    /**
     * 重新设置布局样式
     */
    private void buildViewState() {
        //输入验证码的键盘视图
        LinearLayout keyBoardView = (LinearLayout) findViewById(R.id.w_keyb_layout);
        //获取验证码的editText
        EditText editText = (EditText) findViewById(R.id.edt_pwdinput);
        if (null != editText) {
            // The presenter links its keyboard to the code field only when both views and the
            // presenter exist. Focus is requested either way.
            if (keyBoardView != null && mPresenter != null) {
                //设置 key_board 对 editText 输入的监听
                mPresenter.setOnKeyboardClickLisenter(keyBoardView, editText);
            }

            editText.requestFocus();//显示键盘
        }
    }

    /**
     * 开启计时器，并设置其监听回调和改变相应布局
     */
    private void restoreViewState() {
        // The flag stays set for the life of this fragment's view, so the countdown and its
        // click listener are set up at most once per view even if initView runs again.
        if (!timerStarted) {
            timerStarted = true;
            TextView reGetMsgTv = (TextView) findViewById(R.id.p_w_verify_msg_timer_tv);
            reGetMsgTv.setOnClickListener(mPresenter.getClickListen());

            // 倒计时
            mPresenter.startTimer(reGetMsgTv);
        }
    }

    /**
     * 发送错误信息 pingback
     *
     * @param tip
     */
    private void sendErrorPingback(String tip) {
        // An empty tip is replaced with a fixed message, so the mcnt field is never empty.
        if (TextUtils.isEmpty(tip)) {
            tip = "The info of the bank card is wrong";
        }
        PayPingbackHelper.add("t", "21").add("rpage", "input_smscode").add("rseat", "error_msg").add("mcnt", tip).send();
    }

}
