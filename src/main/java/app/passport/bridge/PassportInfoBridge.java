/*
 * Implements PassportInfoProvider by gathering values from several sources: the mode from
 * ModeContext, an id from QyContext, the channel key from ChannelProperties and an environment
 * string from StatisticsReporter. The pay-type list is derived from a series of Boolean queries to
 * the passport module. The remaining methods return a fixed product id or null.
 */
package app.passport.bridge;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.pizza.data.local.ChannelProperties;
import com.iqiyi.pizza.repository.StatisticsReporter;

import app.finance.FinanceSdk;
import app.passport.api.PassportInfoProvider;

import org.velreren.context.mode.ModeContext;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class PassportInfoBridge implements PassportInfoProvider {

    private static PassportExBean obtainBean(int action) {
        return PassportExBean.obtain(action);
    }

    @Override
    public String getMode() {
        return ModeContext.getPingbackMode();
    }

    /**
     * When action 107 is true, the first true result among 108, 112 and 111 gives "3", "4" or "2",
     * with "1" as the fallback, and ",7" is appended if 227 is true. For example, 107 true, 108
     * false, 112 true and 227 true gives "4,7". When 107 is false, the result is "7" if 227 is
     * true and "0" otherwise.
     */
    @Override
    public String getPayTypes() {
        StringBuilder sb = new StringBuilder();
        if (((Boolean) getPassportModule3().getDataFromModule(obtainBean(107)))) {
            String type;
            if (((Boolean) getPassportModule3().getDataFromModule(obtainBean(108)))) {
                type = "3";
            } else if (((Boolean) getPassportModule3().getDataFromModule(obtainBean(112)))) {
                type = "4";
            } else if (((Boolean) getPassportModule3().getDataFromModule(obtainBean(111)))) {
                type = "2";
            } else {
                type = "1";
            }
            sb.append(type);
            if (((Boolean) getPassportModule3().getDataFromModule(obtainBean(227)))) {
                sb.append(",");
                sb.append("7");
            }

            return sb.toString();
        }
        if (((Boolean) getPassportModule3().getDataFromModule(obtainBean(227)))) {
            return "7";
        }
        return "0";
    }

    @Override
    public String getDeviceModel() {
        // The value returned under this name is QyContext.getQiyiIdV2 for the SDK context.
        return QyContext.getQiyiIdV2(FinanceSdk.getInstance().context);
    }

    @Override
    public String getKey() {
        return ChannelProperties.Companion.getChannelKey();
    }

    @Override
    public String getLifecycleId() {
        return StatisticsReporter.INSTANCE.getDeviceEnv();
    }

    private static ICommunication<PassportExBean> getPassportModule3() {
        return ModuleManager.getInstance().getPassportModule();
    }

    @Override
    public String getProductId() {
        return "2_22_270";
    }

    @Override
    public String getExtraInfo() {
        // Both extra getters always return null.
        return null;
    }

    @Override
    public String getExtraParams() {
        return null;
    }

}
