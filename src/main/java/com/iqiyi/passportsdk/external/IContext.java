package com.iqiyi.passportsdk.external;

import android.support.v4.util.Pair;

import java.util.Map;

/**
 * 基本数据的获取接口
 *
 */
public interface IContext {


    /**
     * 获取DEVIC ID
     *
     * @return 返回deviceId
     */
    String getDeviceId();

    /**
     * 获取IMEI
     *
     * @return
     */
    String getIMEI();

    /**
     * 获取OpenUDID
     * @return
     */
    String getOpenUDID();

    /**
     * 获取MAC
     * @return
     */
    String getMacAddress();

    /**
     * No contract on a null or empty return is given here, so callers must handle both.
     */
    String getUnionApp();

    /**
     * 获取ptid用于登录
     * @return
     */
    String getPtid();

    String getApp_lm();

    /**
     * 获取H5使用的agentType
     * @return
     */
    String getAgentTypeForH5();

    /**
     * 获取pingback平台标识
     * @return
     */
    String getPingbackPlatform();
    /**
     * 获取语言
     * @return
     */
    String getLang();
    /**
     * 获取agentType
     * @return
     */
    String getAgentType();

    /**
     * 获取rsa加密的模数
     * @return
     */
    String getRSAModulus();

    /**
     * 获取qdsc加密参数
     * @param params
     */
    String getQdsc(String params);
    /**
     * 获取qdsc和qdec加密参数
     * @param params
     */
    String getQdscAndQdec(String params);

    /**
     * 获取qyid
     *
     * @return
     */
    String getQyidv2();

    /**
     * 获取网络安全请求参数
     * @return
     */
    Map<String,String> getNetworkSecurityParams();
    /**
     * 获取GPS信息
     * @return
     */
    Pair<String,String> getGPSInfo();

    /**
     * Deprecated but still abstract, so implementations must keep a body for it and for getEnvinfo
     * below.
     */
    @Deprecated
    String getDfp();

    @Deprecated
    String getEnvinfo();
}
