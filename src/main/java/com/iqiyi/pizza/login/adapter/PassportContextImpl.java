/*
 * Gives the passport SDK its app and device context. It returns fixed identifier and platform
 * codes, reads device ids from the app's shared QyContext, and takes language and region from
 * ModeContext. Encrypted data goes to the Protect helper. Both Qdsc methods catch any Throwable
 * and fall back to an empty string, so no exception leaves them.
 */
package com.iqiyi.pizza.login.adapter;

import android.support.v4.util.Pair;

import com.iqiyi.passportsdk.external.IContext;
import com.iqiyi.pizza.util2.DeviceInfoHelper;

import java.util.Map;

import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class PassportContextImpl implements IContext {

    @Override
    public String getAgentType() {
        return "281";
    }

    @Override
    public String getUnionApp() {
        return "066";
    }

    @Override
    public String getAgentTypeForH5() {
        // 声明手机类型
        ApkInfoUtil.isQiyiPackage(QyContext.sAppContext);
        return "13";
    }

    @Override
    public String getApp_lm() {
        // Region follows the live mode context, so the value can change between calls if the mode
        // changes.
        return ModeContext.isTaiwanMode() ? "tw" : "cn";
    }

    @Override
    public String getDfp() {
        // A null result means no value is supplied; callers must accept null here and from
        // getEnvinfo.
        return null;
    }

    @Override
    public String getIMEI() {
        return QyContext.getIMEI(QyContext.sAppContext);
    }

    @Override
    public String getDeviceId() {
        // The device id comes from DeviceInfoHelper, while the other ids below are read from
        // QyContext with the application context.
        return DeviceInfoHelper.INSTANCE.getQiyiId();
    }

    @Override
    public String getQyidv2() {
        return QyContext.getQiyiIdV2(QyContext.sAppContext);
    }

    @Override
    public String getEnvinfo() {
        return null;
    }

    @Override
    public Pair<String, String> getGPSInfo() {
        // GPS comes back as a pair of two empty strings rather than null, so callers can read both
        // parts without a null check.
        return Pair.create("","");
    }

    @Override
    public Map<String, String> getNetworkSecurityParams() {
        return UrlAppendCommonParamTool.getNetworkSecurityParams(QyContext.sAppContext);
    }

    @Override
    public String getOpenUDID() {
        return QyContext.getOpenUdid(QyContext.sAppContext);
    }

    @Override
    public String getLang() {
        return ModeContext.getLang();
    }

    @Override
    public String getMacAddress() {
        return QyContext.getMacAddress(QyContext.sAppContext);
    }

    @Override
    public String getQdsc(String encryptedData) {
        // Starts as an empty string, so a failure in the protect call returns empty instead of
        // passing an exception to the SDK.
        String qdscdata = "";
        try {
            // Catching Throwable means Errors are turned into the empty result as well as
            // exceptions, after the stack trace is printed.
            qdscdata = com.velreren.Protect.getQdsc(passport.core.PassportApi2.app(), encryptedData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return qdscdata;
    }

    @Override
    public String getQdscAndQdec(String encryptedData) {
        String qdscdata = "";
        try {
            // Calls getQdec, not getQdsc, with the same empty-string fallback.
            qdscdata = com.velreren.Protect.getQdec(passport.core.PassportApi2.app(), encryptedData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return qdscdata;
    }

    @Override
    public String getRSAModulus() {
        // The value is written as a base-10 digit string.
        return "8983556970082806072261113298370959076142893170423488416059191100210358114802049032983889493302173157165863643606239492524847800665553743035328512591065037";
    }

    @Override
    public String getPingbackPlatform() {
        return "2_22_270";
    }

    @Override
    public String getPtid() {
        return "02023651010000000000";
    }
}
