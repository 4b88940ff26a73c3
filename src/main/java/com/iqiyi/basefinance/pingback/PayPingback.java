/*
 * Sends tracking events to two fixed endpoints, taking every fixed parameter from device, user and
 * app helper utilities. The factory methods create the act and gpay instances that
 * PayPingbackHelper holds. addFixedParams chains add for all sixteen keys of PayFixedParams, and
 * because add keeps existing keys, any key the caller already set is not overwritten. Empty
 * sources end up as "" rather than null, either through the getters or through add.
 */
package com.iqiyi.basefinance.pingback;

import android.text.TextUtils;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.api.utils.PayPingbackInfoUtils;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;

/**
 * 支付pingback（手机？），包含act，gpay等
 *
 */
public class PayPingback extends PayBasePingback<PayPingback>implements PayFixedParams{
    static PayPingback createActPingback() {
        return new PayPingback("https://msg.qy.net/v5/alt/act?");
    }

    static PayPingback createGpayPingback() {
        return new PayPingback("https://msg.qy.net/v5/mbd/gpay?");
    }

    public PayPingback(String url) {
        super(url);
    }

    /**
     * Returns this so chained add calls keep the PayPingback type.
     */
    @Override
    protected PayPingback me() {
        return this;
    }

    /**
     * 添加固定参数
     */
    @Override
    protected PayPingback addFixedParams() {
        // The order of these calls sets the key order in the sent payload; each getter runs even
        // when its key is already present, since the value is computed before add checks the key.
        add(PAY_P1, getPayP1())
            .add(PAY_U,getPayU())
            .add(PAY_PU,getPayPu())
            .add(PAY_V,getPayV())
            .add(PAY_RN,getPayRn())
            .add(PAY_DE,getPayDe())
            .add(PAY_PRU,getPayPru())
            .add(PAY_HU,getPayHu())
            .add(PAY_BSTP,getPayBstp())
            .add(PAY_MKEY,getPayMkey())
            .add(PAY_STIME,getPayStime())
            .add(PAY_MOD,getPayMod())
            .add(PAY_UA_MPDEL,getPayUaMpdel())
            .add(PAY_QYIDV2,getPayQyidv2())
            .add(F_BIQID,getFBiqid())
            .add(F_IQID,getFIqid());

        return this;
    }

    /*******************************************  数据填充 **************************************************************/

    @Override
    public String getPayP1() {
        return PayPingbackInfoUtils.getP1();
    }

    @Override
    public String getPayU() {
        return PayBaseInfoUtils.getQiyiId();
    }

    @Override
    public String getPayPu() {
        // Returns the user id, or "" when it is null or empty.
        String temp = "";
        if(!TextUtils.isEmpty(UserInfoTools.getUID())){
            temp = UserInfoTools.getUID();
        }
        return temp;
    }

    @Override
    public String getPayV() {
        return PayBaseInfoUtils.getClientVersion();
    }

    @Override
    public String getPayRn() {
        String temp ="";
        // String.valueOf of a long is never empty, so this always returns the current time in
        // milliseconds, read by a second clock call.
        if(!TextUtils.isEmpty(String.valueOf(System.currentTimeMillis()))){
            temp = String.valueOf(System.currentTimeMillis());
        }
        return temp;
    }

    @Override
    public String getPayDe() {
        return PayPingbackInfoUtils.getDe();
    }

    @Override
    public String getPayPru() {
        return "NA";
    }

    @Override
    public String getPayHu() {
        return PayPingbackInfoUtils.getHu();
    }

    @Override
    public String getPayBstp() {
        // Default for bstp; setBstpSendPost replaces it with put after addFixedParams runs.
        return "0";
    }

    @Override
    public String getPayMkey() {
        return PayPingbackInfoUtils.getKey();
    }

    @Override
    public String getPayMod() {
        return PayPingbackInfoUtils.getMode();
    }

    @Override
    public String getPayStime() {
        String temp ="";
        // Same rule as getPayRn; the two read the clock separately, so rn and stime can differ by
        // a millisecond or more.
        if(!TextUtils.isEmpty(String.valueOf(System.currentTimeMillis()))){
            temp = String.valueOf(System.currentTimeMillis());
        }
        return temp;
    }

    @Override
    public String getPayUaMpdel() {
        String temp ="";
        // A null or empty model becomes "".
        if(!TextUtils.isEmpty(BaseCoreUtil.getMobileModel())){
            temp = BaseCoreUtil.getMobileModel();
        }
        return temp;
    }

    @Override
    public String getPayQyidv2() {
        return PayPingbackInfoUtils.getQiyiIdV2();
    }

    @Override
    public String getFBiqid() {
        return PayPingbackInfoUtils.getBiqid();
    }

    @Override
    public String getFIqid() {
        return PayPingbackInfoUtils.getIqid();
    }
    /*******************************************  数据填充 **************************************************************/

}
