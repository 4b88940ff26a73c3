/*
 * Singleton that holds the host's interfaces and context for the finance module. init copies the
 * four interface references out of a QYFinanceConfiguration, so later edits to that configuration
 * object are not seen here. The Pay*InfoUtils classes read these getters once, in their static
 * field initializers, so init must run before any of them is first loaded, or they keep null.
 */
package com.iqiyi.basefinance.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.basefinance.api.interfaces.IQYPayBaiDuInterface;
import com.iqiyi.basefinance.api.interfaces.IQYPayBaseInterface;
import com.iqiyi.basefinance.api.interfaces.IQYPayFinanceInterface;
import com.iqiyi.basefinance.api.interfaces.IQYPayPingbackInterface;

/**
 * 类描述：管理application中用户给的对应设置留出来的接口
 */
public class QYFinanceInjectionImp {

    //app基本信息接口
    private IQYPayBaseInterface baseInterface;
    //百度账户信息接口
    private IQYPayBaiDuInterface baiDuInterface;
    //理财需要对external module提供的接口
    private IQYPayFinanceInterface financeInterface;
    //提供pingback相关接口
    private IQYPayPingbackInterface pingbackInterface;

    public static QYFinanceInjectionImp getInstance() {
        // 静态内部类
        return InstanceHolder.INSTANCE;
    }

    private QYFinanceInjectionImp() {

    }

    /**
     * Stores the context as passed, without converting it to the application context.
     */
    public void init(@NonNull Context context, @NonNull QYFinanceConfiguration configuration) {
        mContext = context;
        this.baseInterface = configuration.getIQYPayBaseInterface();
        this.baiDuInterface = configuration.getIQYPayBaiDuInterface();
        this.financeInterface = configuration.getIQYPayFinanceInterface();
        this.pingbackInterface = configuration.getIQYPayPingbackInterface();
    }


    /**
     * Public so PayBaseInfoUtils can read it directly; null until init runs.
     */
    public Context mContext;

    /**
     * Prefers the context stored by init, then the given context's application context, and throws
     * NullPointerException when both are null.
     */
    public Context getApplicationContext(Context context) {
        if (mContext != null) {
            return mContext;
        } else if (null != context) {
            return context.getApplicationContext();
        } else {
            throw new NullPointerException("mContext in QYFinanceInjectionImp not null or context not null");
        }
    }


    public IQYPayBaseInterface getIQYPayBaseInterface() {
        return baseInterface;
    }

    public IQYPayBaiDuInterface getIQYPayBaiDuInterface() {
        return baiDuInterface;
    }

    public IQYPayFinanceInterface getIQYPayFinanceInterface() {
        return financeInterface;
    }

    public IQYPayPingbackInterface getIQYPayPingbackInterface() {
        return pingbackInterface;
    }

    private static class InstanceHolder {
        static final QYFinanceInjectionImp INSTANCE = new QYFinanceInjectionImp();
    }
}
