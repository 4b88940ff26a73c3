/*
 * Forwards the finance module's login and registration page jumps to the IQYFinanceInterface
 * registered on the QYFinanceExternalInjectionImp singleton, and does nothing when none is
 * registered.
 */
package com.iqiyi.finance.external.init;

import android.content.Context;

import com.iqiyi.basefinance.api.PayCallback;
import com.iqiyi.basefinance.api.interfaces.IQYPayFinanceInterface;
import com.iqiyi.finance.external.QYFinanceExternalInjectionImp;
import com.iqiyi.finance.external.api.interfaces.IQYFinanceInterface;

/**
 * FinanceInterface 接口 由外部工程实现
 */
public class IQYPayFinanceImpl implements IQYPayFinanceInterface {
    @Override
    public void toLoginPage(Context context, PayCallback payCallback) {
        // When no delegate is registered the callback is never called, so a caller must not depend
        // on it to continue its flow.
        if (getFinanceInterface() != null) {
            getFinanceInterface().toLoginPage(context, payCallback);
        }
    }

    @Override
    public void toPayRegister(Context context, String phone) {
        if (getFinanceInterface() != null) {
            getFinanceInterface().toPayRegister(context, phone);
        }
    }

    private IQYFinanceInterface getFinanceInterface() {
        return QYFinanceExternalInjectionImp.getInstance().getIQYFinanceInterface();
    }
}
