/*
 * Supplies pingback parameters (key, qiyiIdV2, P1, De, mode, HU, iqid and biqid) by asking the
 * IQYFPingbackInterface registered on the QYFinanceExternalInjectionImp singleton. Each getter
 * returns null when no delegate is registered, so a pingback assembled from them may carry null
 * values.
 */
package com.iqiyi.finance.external.init;

import com.iqiyi.basefinance.api.interfaces.IQYPayPingbackInterface;
import com.iqiyi.finance.external.QYFinanceExternalInjectionImp;
import com.iqiyi.finance.external.api.interfaces.IQYFPingbackInterface;

/**
 * Pingback 接口 由外部工程实现
 */
public class IQYPayPingbackImpl implements IQYPayPingbackInterface {
    @Override
    public String getKey() {
        return getPingbackInterface() == null ? null : getPingbackInterface().getKey();
    }

    @Override
    public String getQiyiIdV2() {
        return getPingbackInterface() == null ? null : getPingbackInterface().getQiyiIdV2();
    }

    @Override
    public String getP1() {
        return getPingbackInterface() == null ? null : getPingbackInterface().getP1();
    }

    @Override
    public String getDe() {
        return getPingbackInterface() == null ? null : getPingbackInterface().getDe();
    }

    @Override
    public String getMode() {
        return getPingbackInterface() == null ? null : getPingbackInterface().getMode();
    }

    @Override
    public String getHu() {
        return getPingbackInterface() == null ? null : getPingbackInterface().getHu();
    }

    @Override
    public String getIqid() {
        return getPingbackInterface() == null ? null : getPingbackInterface().getIqid();
    }

    @Override
    public String getBiqid() {
        return getPingbackInterface() == null ? null : getPingbackInterface().getBiqid();
    }

    /**
     * Fetched again on every call instead of cached, so the delegate can be registered after this
     * object exists; until then every getter here yields null.
     */
    private IQYFPingbackInterface getPingbackInterface() {
        return QYFinanceExternalInjectionImp.getInstance().getIQYFPingbackInterface();
    }
}
