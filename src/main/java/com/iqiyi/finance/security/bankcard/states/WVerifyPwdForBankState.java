/*
 * Password step of real-name bank card verification, built on WVerifyPwdState. The fromPage value
 * read in initView decides where back goes and whether the password field takes focus. Back from
 * "from_unbind_bank_card" returns to the previous fragment. From any other source, the shared
 * result listener gets 0 and the activity closes. toVerifyBankCardNumPage opens the card-number
 * screen with the order, source and contract arguments, and sets the inherited isRequestFocus so
 * this page refocuses on return.
 */
package com.iqiyi.finance.security.bankcard.states;

import android.os.Bundle;
import android.widget.EditText;

import com.iqiyi.finance.security.bankcard.contracts.IVerifyPayPwdForBankContract;
import com.iqiyi.finance.security.bankcard.presenters.WVerifyBankCardNumPresenter;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.pay.states.WVerifyPwdState;
import com.iqiyi.finance.wrapper.utils.WUtitls;

/**
 * 实名认证，输入支付密码界面
 */
public class WVerifyPwdForBankState extends WVerifyPwdState implements IVerifyPayPwdForBankContract.IView {

    /**
     * 页面来源
     */
    private String fromPage;

    @Override
    protected void initView() {
        super.initView();
        fromPage = getArguments().getString("fromPage");
    }

    /**
     * 完成的回调操作
     */
    @Override
    public void onDoBack() {
        if ("from_unbind_bank_card".equals(fromPage)) {
            doback();
        } else {
            if (WBankCardJumpUtil.iPayResultListener != null) {
                WBankCardJumpUtil.iPayResultListener.onResult(0, null);
            }
            WUtitls.closeActivity(getActivity());
        }
    }

    /**
     * 跳转之输入银行卡号界面
     */
    @Override
    public void toVerifyBankCardNumPage() {
        isRequestFocus = true;

        WVerifyBankCardNumState cardNumFragment = new WVerifyBankCardNumState();
        new WVerifyBankCardNumPresenter(getActivity(), cardNumFragment);
        Bundle bundle = new Bundle();
        bundle.putString("order_code", getArguments().getString("order_code"));
        bundle.putString("fromPage", getArguments().getString("fromPage"));
        bundle.putString("contract", getArguments().getString("contract"));
        cardNumFragment.setArguments(bundle);

        replaceContainerFragmemt(cardNumFragment, true, false);
    }

    /**
     * 判断回退之后的页面进行焦点获取
     *
     * @param pwdEdittext
     */
    @Override
    public void inputPwdEdtPostDelayedCall(EditText pwdEdittext) {
        super.inputPwdEdtPostDelayedCall(pwdEdittext);
        // After the base handling, focus is taken only when coming from unbinding or after the
        // card-number page has been opened from here.
        if ("from_unbind_bank_card".equals(fromPage) || isRequestFocus) {
            pwdEdittext.requestFocus();
        }
    }

    @Override
    public String getFromPage() {
        return fromPage;
    }
}
