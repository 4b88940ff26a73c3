/*
 * Startup entry for the finance module. It stores the context, registers the host's configuration
 * in QYFinanceExternalInjectionImp, then builds a QYFinanceConfiguration from four adapter
 * implementations and hands it to QYFinanceManager and SmallChangeManager. The injection holder is
 * filled before the two managers are initialised with that same configuration.
 */
package com.iqiyi.finance.external;

import android.content.Context;

import com.iqiyi.basefinance.api.QYFinanceConfiguration;
import com.iqiyi.finance.external.api.QYFinanceExternalConfiguration;
import com.iqiyi.finance.external.init.IQYPayBaiDuImpl;
import com.iqiyi.finance.external.init.IQYPayBaseImpl;
import com.iqiyi.finance.external.init.IQYPayFinanceImpl;
import com.iqiyi.finance.external.init.IQYPayPingbackImpl;
import com.iqiyi.finance.smallchange.SmallChangeManager;
import com.iqiyi.pay.QYFinanceManager;

public class QYFinanceExternalManager {

    public Context mContext;

    private static class QYFinanceManagerHolder {
        static final QYFinanceExternalManager instance = new QYFinanceExternalManager();
    }

    public static QYFinanceExternalManager getInstance() {
        return QYFinanceManagerHolder.instance;
    }

    public void init(Context context, QYFinanceExternalConfiguration configuration) {
        // A null context returns at once, and nothing is stored.
        if (context == null) {
            return;
        }
        mContext = context;
        // configuration must be non-null. A missing base interface stops init after mContext is
        // already set, so mContext can be non-null while nothing else has been initialised.
        boolean isConfiguration = configuration.getIQYFBaseInterface() != null;
        if (!isConfiguration) {
            return;
        }
        QYFinanceExternalInjectionImp.getInstance().init(context, configuration);
        QYFinanceConfiguration qyFinanceConfiguration = new QYFinanceConfiguration.Builder()
                .setIQYPayFinanceInterface(new IQYPayFinanceImpl())
                .setIQYPayBaiDuInterface(new IQYPayBaiDuImpl())
                .setIQYPayBaseInterface(new IQYPayBaseImpl())
                .setIQYPayPingbackInterface(new IQYPayPingbackImpl())
                .build();
        QYFinanceManager.getInstance().init(context, qyFinanceConfiguration);
        SmallChangeManager.getInstance().init(context, qyFinanceConfiguration);
    }
}
