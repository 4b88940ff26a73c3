/*
 * Holds the string names of tracking parameters and a few fixed values for them, used by
 * PayPingbackHelper and by other callers of add. Most fields are keys; T30_SHOW to T22_SHOW and
 * PAY_BSTP are values to send under such keys.
 */
package com.iqiyi.basefinance.pingback;

public class PayPingbackConstants {
    //act pingback st  start:

    public static final String RSEAT = "rseat";
    public static final String RPAGE = "rpage";
    public static final String BLOCK = "block";
    public static final String RTIME = "rtime";

    public static final String PAY_TYPE = "pay_type";
    public static final String V_TEST = "v_test";
    /**
     * These are values for the key held in T, not keys themselves; pass one as the t argument of
     * PayPingbackHelper.sendPingback.
     */
    public static final String T30_SHOW = "30";
    public static final String T20_CLICK = "20";
    public static final String T21_SHOW_SECTION = "21";
    public static final String T22_SHOW = "22";

    public static final String V_SVCD = "v_svcd";
    public static final String V_BYTP = "v_bytp";
    public static final String V_FR = "v_fr";
    public static final String V_FV = "v_fv";
    public static final String V_PID = "v_pid";

    public static final String V_FC = "v_fc";

    public static final String V_PLF = "v_plf";
    public static final String V_TD = "v_td";
    public static final String V_RSLT = "v_rslt";
    public static final String V_AREA = "area";

    //queryvipstate相关
    public static final String VIPTYPE = "vipType";


    /**
     * Private, so the class serves only as a holder of constants.
     */
    private PayPingbackConstants() {

    }

    //MPG pingback 上报  start
    public static final String LOAN_CALL = "loan_call";

    //VIP 下单上报
    public static final String TEST = "test";
    public static final String MCNT = "mcnt";
    public static final String S2 = "s2";
    public static final String S3 = "s3";
    public static final String S4 = "s4";
    public static final String AID = "aid";
    public static final String BZID = "bzid";
    /**
     * A value, unlike BSTP below, which is the key; e.g. setBstpAndSendPost(PAY_BSTP) sends bstp
     * as 55_3_1.
     */
    public static final String PAY_BSTP = "55_3_1";
    public static final String T = "t";
    public static final String BSTP = "bstp";


    /**
     * 支付流程pingback，上报字段gpay
     */
    public interface PayFlow {
        String APPID = "appid";//所使用的充值厂商
        String RESPONSE_CODE = "response_code";//response_code
        String FAIL = "fail";//返回
        String PAY = "pay";//需支付或补差价的金额
        String STEP = "step";//填入（可填步骤：1)进入页面，2)拉起，3))
        String CASH = "cash";//金额
        String OS = "os" ;//OS版本
        String PSV = "psv";//参数必填项，默认为payment-sdk使用的业务插件的版本号
        String V = "v";//当前版本
        String NET_WORK = "net_work";//联网方式
        /**
         * Same string as PayFixedParams.PAY_MKEY, so the fixed-parameter pass skips it once the
         * flow method has added it.
         */
        String KEY = "mkey";//提供给qos
        String MOD = "mod";//phone type
        String U = "u" ;//qyid
        String PU = "pu" ;//口令
        String P1 = "p1";//qyid psdk专用
        String QYIDV2 = "qyidv2";
        String UA_MODEL = "ua_model";//机型品牌


    }

}
