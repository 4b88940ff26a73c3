/*
 * Lazily created singleton that sets up the small-change wallet. init checks its context and base
 * configuration and stores the context. Only after both checks pass does initWalletPlus register
 * the wallet jump interceptor and the small-change external implementation.
 */
package com.iqiyi.finance.smallchange;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.basefinance.api.QYFinanceConfiguration;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.finance.smallchange.biz.WalletPlusRegisteredInterceptor;
import com.iqiyi.finance.smallchange.external.SmallChangeExternalImpl;
import com.iqiyi.pay.biz.FinanceRegisteredTask;
import com.iqiyi.pay.wallet.utils.QYWalletJumpController;

public class SmallChangeManager {
    public Context mContext;

    /**
     * The JVM initializes InstanceHolder once, on first use, so every caller gets the same
     * instance.
     */
    public static SmallChangeManager getInstance() {
        return SmallChangeManager.InstanceHolder.instance;
    }

    public void initWalletPlus() {
        //注册钱包业务的跳转拦截器
        FinanceRegisteredTask.getInstance().initRegisterInterceptor(new WalletPlusRegisteredInterceptor());
        QYWalletJumpController.setSmallChangeExternal(new SmallChangeExternalImpl());
    }


    public void init(@NonNull Context context, @NonNull QYFinanceConfiguration baseConfigure) {
        if (context == null) {
            PayToast.showCustomToast(context, "please init QYFinance first");
            return;
        } else {
            mContext = context;
            // A configuration without a base pay interface counts as uninitialized. The method
            // then returns after a toast, with mContext already set but no interceptor registered.
            boolean isDependent = baseConfigure.getIQYPayBaseInterface() != null;
            if (!isDependent) {
                PayToast.showCustomToast(context, "please init QYFinance firstly");
                return;
            }
        }
        initWalletPlus();
    }

    private static class InstanceHolder {
        final static SmallChangeManager instance = new SmallChangeManager();
    }
}
