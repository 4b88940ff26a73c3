/*
 * Supplies a finance library's statistics interface with values from the host app. These are a
 * channel key, device ids and environment, the statistics mode, and a composite hu string built
 * from passport module queries. Queries go through obtainExBean and passportModule, and getIqid
 * and getBiqid always return null, so callers must handle that.
 */
package com.iqiyi.frame;

import com.iqiyi.finance.external.api.interfaces.IQYFPingbackInterface;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.pay.QYFinanceManager;
import com.iqiyi.pizza.repository.StatisticsReporter;
import com.iqiyi.pizza.data.local.ChannelProperties;

import org.velreren.context.mode.ModeContext;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class IQYPayPingbackInterfaceImpl implements IQYFPingbackInterface {

    private static PassportExBean obtainExBean(int what) {
        return PassportExBean.obtain(what);
    }

    private static ICommunication<PassportExBean> passportModule() {
        return ModuleManager.getInstance().getPassportModule();
    }

    @Override
    public String getKey() {
        return ChannelProperties.Companion.getChannelKey();
    }

    @Override
    public String getQiyiIdV2() {
        return QyContext.getQiyiIdV2(QYFinanceManager.getInstance().mContext);
    }

    @Override
    public String getP1() {
        return "2_22_270";
    }

    @Override
    public String getDe() {
        return StatisticsReporter.INSTANCE.getDeviceEnv();
    }

    @Override
    public String getMode() {
        return ModeContext.getPingbackMode();
    }

    @Override
    public String getHu() {
        String hu;
        // Built from passport queries in order. When code 107 is true, the first true result among
        // codes 108, 112 and 111 gives "3", "4" or "2", with "1" if none is true, and then ",7" is
        // appended if code 227 is true. For example, 108 false, 112 true and 227 true gives "4,7".
        // When 107 is false, the result is just "7" or "0", depending on code 227.
        if ((boolean) passportModule().getDataFromModule(obtainExBean(107))) {
            StringBuilder loginHu = new StringBuilder();
            // Order matters here: if 108 and 112 are both true, "3" wins because the later checks
            // are skipped.
            if ((boolean) passportModule().getDataFromModule(obtainExBean(108))) {
                loginHu.append("3");
            } else if ((boolean) passportModule().getDataFromModule(obtainExBean(112))) {
                loginHu.append("4");
            } else if ((boolean) passportModule().getDataFromModule(obtainExBean(111))) {
                loginHu.append("2");
            } else {
                loginHu.append("1");
            }
            boolean autoRenew = (boolean) passportModule().getDataFromModule(obtainExBean(227));
            if (autoRenew) {
                loginHu.append(",7");
            }
            hu = loginHu.toString();
        } else {
            boolean autoRenew = (boolean) passportModule().getDataFromModule(obtainExBean(227));
            hu = autoRenew ? "7" : "0";
        }
        return hu;
    }

    @Override
    public String getIqid() {
        return null;
    }

    @Override
    public String getBiqid() {
        return null;
    }
}
