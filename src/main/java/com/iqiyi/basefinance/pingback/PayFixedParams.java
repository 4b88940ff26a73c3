/*
 * Pairs each tracking parameter key with a getter that supplies its value; PayPingback implements
 * both and uses the keys in addFixedParams. Fields in an interface are implicitly public static
 * final, so implementers read the keys unqualified.
 */
package com.iqiyi.basefinance.pingback;

/**
 * Defines constants for all HTTP parameters in general use.
 *
 *
 */
public interface PayFixedParams {

    /*******************************************  字段参数 **************************************************************/
    //平台信息
    static final String PAY_P1 = "p1";//平台信息
    //UID 参数
    static final String PAY_U = "u";//uid
    //P00001 参数
    static final String PAY_PU = "pu";//P00001
    //客户端版本
    static final String PAY_V = "v";//客户端版本
    // 随机数
    static final String PAY_RN = "rn";
    static final String PAY_DE = "de";
    //协议字段
    static final String PAY_PRU = "pru";
    //协议字段
    static final String PAY_HU = "hu";
    /**
     * Only the key name; PayPingback supplies "0" for it unless setBstpSendPost overrides the
     * value. This differs from PayPingbackConstants.PAY_BSTP, which holds a value rather than a
     * key.
     */
    static final String PAY_BSTP = "bstp";
    //分配的key
    static final String PAY_MKEY = "mkey";
    //手机形态及分辨率配置及分辨率信息，如phone_high、pad_low
    static final String PAY_MOD = "mod";
    //发送请求的时间戳
    static final String PAY_STIME = "stime";
    //机型
    static final String PAY_UA_MPDEL = "ua_model";
    /**
     * Filled by getPayQyidv2; the gpay flow in PayPingbackHelper adds this key itself, so the
     * fixed pass skips it there.
     */
    static final String PAY_QYIDV2 = "qyidv2";
    static final String F_BIQID = "biqid";
    static final String F_IQID = "iqid";

    /*******************************************  字段参数 **************************************************************/


    public String getPayP1();
    public String getPayU();

    public String getPayPu();

    public String getPayV();

    public String getPayRn();

    public String getPayDe();

    public String getPayPru();

    public String getPayHu();

    public String getPayBstp();

    public String getPayMkey();

    public String getPayMod();

    public String getPayStime();

    public String getPayUaMpdel();

    public String getPayQyidv2();

    public String getFBiqid();

    public String getFIqid();

}
