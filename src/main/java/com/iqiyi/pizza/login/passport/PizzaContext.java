/*
 * Supplies the passport SDK with the device, app and environment values it asks for through
 * IContext. Most answers are fixed constants. The rest are read from QyContext's application
 * context through device, mode and URL helper utilities, or fetched from the fingerprint module by
 * request code. getQdsc is the only method that guards its helper call, returning an empty string
 * when that call throws.
 */
package com.iqiyi.pizza.login.passport;

import android.support.v4.util.Pair;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.IContext;
import com.iqiyi.pizza.utils.DeviceHelper;
import com.velreren.Protect;

import java.util.Map;

import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.context.utils.DeviceUtils;
import org.velreren.context.utils.UrlAppendCommonParamTool;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class PizzaContext implements IContext {
    public static final String AGENTTYPE_GPHONE_PPS = "35";

    public static final String AGENTTYPE_GPHONE_IQIYI = "21";

    /**
     * Both H5 agent types share the same value, so choosing between them changes nothing.
     */
    public static final String AGENTTYPE_GPHONE_IQIYI_H5 = "13";

    public static final String AGENTTYPE_GPHONE_PPS_H5 = "13";

    public static final String MODULUS_IQIYI = "7030275091430684880455197983898536510502970284707709211601320194624399535289472259282643248491148705072503555764283431685757559494709977423553831916356709";

    public static final String MODULUS_PPS = "9002357475900351908330515113852237788021124793293814909777691636374349587529019940592338053811854377024700163835770710052312108565032934689366757960671669";

    @Override
    public String getAgentType() {
        // Returns the string "281", built by concatenating the int with an empty string.
        int sappid = 281;
        return sappid + "";
    }

    @Override
    public String getAgentTypeForH5() {
        String sappid = AGENTTYPE_GPHONE_IQIYI_H5;
        if (ApkInfoUtil.isQiyiPackage(QyContext.sAppContext)) {
            sappid = AGENTTYPE_GPHONE_IQIYI_H5;
        }
        return sappid;
    }

    @Override
    public String getPtid() {
        return "02023651010000000000";
    }

    @Override
    public String getQyidv2() {
        return DeviceUtils.getQyIdV2(QyContext.sAppContext);
    }

    @Override
    public String getDeviceId() {
        return DeviceHelper.INSTANCE.getDeviceId();
    }

    @Override
    public String getQdscAndQdec(String s) {
        // Returns an empty string on every call and ignores its argument.
        return "";
    }

    @Override
    public String getQdsc(String s) {
        // Starts empty so that any Throwable from Protect.getQdsc, including an Error and not only
        // an Exception, still yields "" once its stack trace is printed.
        String result = "";
        try {
            result = Protect.getQdsc(Passport.getApplicationContext(), s);
        } catch (final Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    @Override
    public String getDfp() {
        String dfp;
        // Request code 101 reads the value straight from the module's return value. The String
        // cast passes null through and throws ClassCastException for a reply of any other type.
        FingerPrintExBean expbean = new FingerPrintExBean(101);
        expbean.context = QyContext.sAppContext;
        dfp = (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(expbean);
        return dfp;
    }

    @Override
    public String getEnvinfo() {
        String envinfo;
        // Follows the same pattern as getDfp, with request code 103.
        FingerPrintExBean expbean = new FingerPrintExBean(103);
        expbean.context = QyContext.sAppContext;
        envinfo = (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(expbean);
        return envinfo;
    }

    // 返回服务器RSA公钥
    @Override
    public String getRSAModulus() {
        // Returns this literal rather than either of the MODULUS constants above.
        return "8983556970082806072261113298370959076142893170423488416059191100210358114802049032983889493302173157165863643606239492524847800665553743035328512591065037";
    }

    @Override
    public String getLang() {
        return ModeContext.getSysLangString();
    }

    @Override
    public String getApp_lm() {
        // Gives "tw" only when ModeContext reports Taiwan mode and "cn" otherwise. This does not
        // depend on PizzaClient.isTaiwanMode, which always answers false.
        return ModeContext.isTaiwanMode() ? "tw" : "cn";
    }

    @Override
    public String getPingbackPlatform() {
        return "2_22_270";
    }

    @Override
    public String getIMEI() {
        return QyContext.getIMEI(QyContext.sAppContext);
    }

    @Override
    public String getMacAddress() {
        return QyContext.getEncodedMacAddress(QyContext.sAppContext);
    }

    @Override
    public String getOpenUDID() {
        return QyContext.getOpenUDID(QyContext.sAppContext);
    }

    @Override
    public Pair<String, String> getGPSInfo() {
        // No location is supplied: both elements of the pair are empty strings.
        return Pair.create("", "");
    }

    @Override
    public Map<String, String> getNetworkSecurityParams() {
        // The map's keys and values come entirely from the URL common-parameter tool.
        return UrlAppendCommonParamTool.getNetworkSecurityParams(QyContext.sAppContext);
    }

    @Override
    public String getUnionApp() {
        return "066";
    }
}
