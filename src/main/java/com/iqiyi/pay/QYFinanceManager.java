/*
 * Sets up the payment module once a context and configuration are given. Init stores the context
 * and stops with a toast unless the configuration provides a pay base interface. Otherwise it sets
 * the host environment, hands the configuration to the injection implementation, installs the
 * non-native page interceptor, then starts the base finance manager and DbLog, in that order.
 */
package com.iqiyi.pay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.basefinance.QYBaseFinanceManager;
import com.iqiyi.basefinance.api.QYFinanceConfiguration;
import com.iqiyi.basefinance.api.QYFinanceInjectionImp;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.pay.frame.FPlusNonNativeInterceptor;

public class QYFinanceManager {

    public Context mContext;

    /**
     * Holder class: the instance is made only when getInstance first runs, and JVM class loading
     * makes that creation happen once.
     */
    private static class InstanceHolder{
        final static QYFinanceManager instance = new QYFinanceManager();
    }

    public static QYFinanceManager getInstance(){
        return InstanceHolder.instance;
    }

    public void init(@NonNull Context context,@NonNull QYFinanceConfiguration configuration){

        if(context == null){
            PayToast.showCustomToast(context,"please init QYFinance firstly");
            return;
        }
        mContext = context;

        boolean initSuccessful = true;
        // This is the only configuration check; on failure mContext has already been set but none
        // of the later setup runs.
        if(configuration.getIQYPayBaseInterface() != null){
            initSuccessful = true;
        }else{
            initSuccessful = false;
        }

        if(!initSuccessful){
            PayToast.showCustomToast(context,"please init QYFinance firstly");
            return;
        }else{
            PayHost.setEnvironment(context,1);

            //依赖注入的实现类
            QYFinanceInjectionImp.getInstance().init(context,configuration);
            // 设置非Native界面的拦截器
            PayBaseInfoUtils.setNonNativeInterceptorInterface(new FPlusNonNativeInterceptor());

            // Reads the mContext stored above, the same context given to the earlier steps.
            QYBaseFinanceManager.getInstance().init(mContext);
            DbLog.initDbLog();
        }
    }
}
