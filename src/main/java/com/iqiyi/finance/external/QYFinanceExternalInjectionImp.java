/*
 * Process-wide holder for the host app's context and four interface implementations, supplied
 * through init and read back through the getters. The instance is created lazily by a holder
 * class. Every getter returns null until init has run.
 */
package com.iqiyi.finance.external;

import android.content.Context;

import com.iqiyi.finance.external.api.QYFinanceExternalConfiguration;
import com.iqiyi.finance.external.api.interfaces.IQYFBaiDuInterface;
import com.iqiyi.finance.external.api.interfaces.IQYFBaseInterface;
import com.iqiyi.finance.external.api.interfaces.IQYFPingbackInterface;
import com.iqiyi.finance.external.api.interfaces.IQYFinanceInterface;

public class QYFinanceExternalInjectionImp {

    public Context mContext;

    private IQYFBaseInterface baseInterface;
    private IQYFBaiDuInterface baiDuInterface;
    private IQYFinanceInterface financeInterface;
    private IQYFPingbackInterface pingbackInterface;

    public static QYFinanceExternalInjectionImp getInstance() {
        return QYFinanceInjectionHolder.instance;
    }

    private QYFinanceExternalInjectionImp() {}

    private static class QYFinanceInjectionHolder {
        static final QYFinanceExternalInjectionImp instance = new QYFinanceExternalInjectionImp();
    }

    public IQYFBaseInterface getIQYFBaseInterface() {
        return baseInterface;
    }

    public IQYFBaiDuInterface getIQYFBaiDuInterface() {
        return baiDuInterface;
    }

    public IQYFinanceInterface getIQYFinanceInterface() {
        return financeInterface;
    }

    public IQYFPingbackInterface getIQYFPingbackInterface() {
        return pingbackInterface;
    }

    /**
     * Copies all four interfaces from the configuration and replaces any earlier values.
     * QYFinanceExternalManager calls this only after checking that the base interface is non-null.
     */
    public void init(Context context, QYFinanceExternalConfiguration configuration){
        this.mContext = context;
        baseInterface = configuration.getIQYFBaseInterface();
        baiDuInterface = configuration.getIQYFBaiDuInterface();
        financeInterface = configuration.getIQYFinanceInterface();
        pingbackInterface = configuration.getIQYFPingbackInterface();
    }

    /**
     * Returns the stored context as it is. Only the fallback path converts the given context to
     * its application context, and when both are null the method throws.
     */
    public Context getApplicationContext(Context context){
        if(mContext != null){
            return mContext;
        } else if(context != null){
            return context.getApplicationContext();
        }else{
            throw new NullPointerException("mContext in QYFinanceInjectionImp not null or context not null");
        }
    }
}
