package org.velreren.video.module.api;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

/**
 * Fingerprint's APIs 
 */
public interface IFingerPrintApi {

    /**
     * 获取Fingerprint
     */
    public String getCachedDfp();


    /**
     * 判断并缓存Fingerprint
     */
    public void getCachedDfpOrDoRequest(Callback<String> dfpCallback);


    /**
     * 获取设备信息
     */
    public String getCachedEnvInfo();

    /**
     * 获取Fingerprint生成时的所有参数
     */
    JSONObject getCachedAllInfo();


    /**
     * 从SP中获取缓存的Fingerprint
     */
    String getSpCachedDfp();
}
