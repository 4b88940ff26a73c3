/*
 * Static entry point for sending tracking events through two shared PayPingback instances, one for
 * act events and one for payment-flow events. Callers may stage extra act parameters with add. One
 * of the sendPingback overloads then appends t, rpage and timing or position keys and sends. Each
 * send clears the instance's map, so staged values apply only to the next act send.
 * sendPayFlowPingback sets the flow keys on the gpay instance and posts them together with the
 * fixed keys still missing.
 */
package com.iqiyi.basefinance.pingback;

import static com.iqiyi.basefinance.pingback.PayPingbackConstants.PayFlow.*;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.api.utils.PayPingbackInfoUtils;
import com.iqiyi.basefinance.util.BaseCoreUtil;

/**
 * 支付pingback硬编码，单独一个类
 *
 */
public class PayPingbackHelper {
    /**
     * Created once at class load and shared by all callers, so parameters added from anywhere
     * collect until the next send.
     */
    private static PayPingback actPingback = PayPingback.createActPingback();
    private static PayPingback gpayPingback = PayPingback.createGpayPingback();

    private PayPingbackHelper() {
    }

    /**
     * Stages a parameter on the act instance; because add keeps the first value, a key staged here
     * wins over the same key passed later to sendPingback.
     */
    public static PayPingback add(String key, String value) {
        return actPingback.add(key, value);
    }

    /**
     * 每个客户端自定义做pingback传递，统一用这个方法
     *
     * @param t     Act pingback 类型 pingback 统一定义，不同 pingback 传递不同的值
     * @param rpage 支付所在页面源 pingback 统一定义
     * @param rtime 还款支付请求页面响应开始到用户点击支付确认按钮发
     */
    public static void sendPingback(@Nullable String t, @Nullable String rpage, long rtime) {
        if(!TextUtils.isEmpty(t)){
            actPingback.add(PayPingbackConstants.T, t);
        }
        if(!TextUtils.isEmpty(rpage)){
            actPingback.add(PayPingbackConstants.RPAGE, rpage);
        }
        // Long.toString never yields an empty string, so rtime is always sent, e.g. 0 becomes "0".
        if(!TextUtils.isEmpty(Long.toString(rtime))){
            actPingback.add(PayPingbackConstants.RTIME, Long.toString(rtime));
        }
        actPingback.send();
    }

    /**
     * 每个客户端自定义做pingback传递，统一用这个方法
     *
     * @param t     Act pingback 类型 pingback 统一定义，不同 pingback 传递不同的值
     * @param rpage 支付所在页面源 pingback 统一定义
     * @param block 支付所在模块名 pingback 统一定义
     * @param rseat 支付按钮所在位置
     */
    public static void sendPingback(@Nullable String t, @Nullable String rpage, @Nullable String block, @Nullable String rseat) {
        if(!TextUtils.isEmpty(t)){
            actPingback.add(PayPingbackConstants.T, t);
        }
        if(!TextUtils.isEmpty(rpage)){
            actPingback.add(PayPingbackConstants.RPAGE, rpage);
        }
        if(!TextUtils.isEmpty(block)){
            actPingback.add(PayPingbackConstants.BLOCK, block);
        }
        if(!TextUtils.isEmpty(rseat)){
            actPingback.add(PayPingbackConstants.RSEAT, rseat);
        }
        actPingback.send();
    }

    /**
     * 支付流程，统一Pingback
     *
     * @param step
     * @param cash
     * @param response_code
     * @param pay
     * @param appid
     * @param fail
     * @param psv
     */
    public static void sendPayFlowPingback(String step, String cash, String response_code, String pay, String appid, String fail, String psv) {
        gpayPingback.add(P1, PayPingbackInfoUtils.getP1());
        // u gets the qyidv2 value here rather than getPayU, and since add keeps the first value,
        // the fixed pass does not replace it.
        gpayPingback.add(U, gpayPingback.getPayQyidv2());
        gpayPingback.add(PU, gpayPingback.getPayPu());
        gpayPingback.add(OS, Build.VERSION.RELEASE);
        gpayPingback.add(V, PayBaseInfoUtils.getClientVersion());
        gpayPingback.add(KEY, PayPingbackInfoUtils.getKey());
        gpayPingback.add(MOD, PayPingbackInfoUtils.getMode());
        gpayPingback.add(NET_WORK, BaseCoreUtil.getNetType());
        gpayPingback.add(QYIDV2,PayPingbackInfoUtils.getQiyiIdV2());
        gpayPingback.add(UA_MODEL,BaseCoreUtil.getMobileModel());
        gpayPingback.add(STEP,step);
        gpayPingback.add(CASH,cash);
        gpayPingback.add(RESPONSE_CODE,response_code);
        gpayPingback.add(PAY,pay);
        gpayPingback.add(APPID,appid);
        gpayPingback.add(FAIL,fail);
        gpayPingback.add(PSV,psv);
        // sendPost then adds only the eight fixed keys still absent: rn, de, pru, hu, bstp, stime,
        // biqid and iqid.
        gpayPingback.sendPost();
    }

}
