/*
 * Finishes the bank card module's pay-password step once the password check has passed. The
 * constructor keeps its own weak reference to the activity and a bank-specific view on top of what
 * the parent presenter stores. toNextPage reads the view's from-page value to decide where to go
 * next.
 */
package com.iqiyi.finance.security.bankcard.presenters;

import android.app.Activity;

import com.iqiyi.finance.security.bankcard.contracts.IVerifyPayPwdForBankContract;
import com.iqiyi.finance.security.pay.presenters.WVerifyPwdPresenter;
import com.iqiyi.finance.wrapper.utils.WUtitls;

import java.lang.ref.WeakReference;

/**
 * 验证支付密码 for 银行卡模块
 */
public class WVerifyPwdForBankPresenter extends WVerifyPwdPresenter {
    /**
     * A separate typed reference, so that getFromPage, onDoBack and toVerifyBankCardNumPage can be
     * called without a cast.
     */
    private WeakReference<Activity> activityRef2;
    private IVerifyPayPwdForBankContract.IView view2;

    public WVerifyPwdForBankPresenter(Activity activity, IVerifyPayPwdForBankContract.IView view) {
        super(activity, view);
        activityRef2 = new WeakReference<>(activity);
        view2 = view;
    }

    @Override
    public void toNextPage() {
        view2.dismissLoad();
        String fromPage = view2.getFromPage();
        // In the unbind flow, an inherited result callback, if set, gets true and the view backs
        // out. Without a callback, the activity is closed only if the weak reference still holds
        // it.
        if ("from_unbind_bank_card".equals(fromPage)) {// 解绑共用此密码
            if (iVerifyPayPwdInterface != null) {
                iVerifyPayPwdInterface.onResult(true);
                view2.onDoBack();
            } else {
                if (activityRef2.get() != null) {
                    WUtitls.closeActivity(activityRef2.get());
                }
            }
        } else {
            // Every other from-page value goes on to the bank card number check.
            view2.toVerifyBankCardNumPage();
        }
    }
}
