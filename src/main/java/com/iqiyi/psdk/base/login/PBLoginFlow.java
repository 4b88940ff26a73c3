/*
 * Process-wide holder for the current login flow's state: an optional success listener, the
 * s2/s3/s4 pingback entry values and a second environment-check result. One instance is created
 * lazily on the first get(), and its fields are read and written without synchronization.
 * PBPingback reads s2 to s4 from it on every pingback.
 */
package com.iqiyi.psdk.base.login;

import android.text.TextUtils;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.OnLoginSuccessListener;

public class PBLoginFlow {

    public static PBLoginFlow get() {
        return InstanceHolder.instance;
    }

    private PBLoginFlow() {
    }

    private static class InstanceHolder {
        /**
         * Built by JVM class initialization the first time get() touches InstanceHolder.
         */
        private static PBLoginFlow instance = new PBLoginFlow();
    }


    //该登录流程是否需要回调
    private OnLoginSuccessListener onLoginSuccessListener;

    //pingback
    private String pingbackS2;
    private String pingbackS3;
    private String pingbackS4;

    private CheckEnvResult secondaryCheckEnvResult;//两次环境检测


    public OnLoginSuccessListener getOnLoginSuccessListener() {
        return onLoginSuccessListener;
    }

    public void setOnLoginSuccessListener(OnLoginSuccessListener onLoginSuccessListener) {
        this.onLoginSuccessListener = onLoginSuccessListener;
    }

    /**
     * Null or empty falls back to 'other'; getS3 and getS4 fall back to 'unknow' instead.
     */
    public String getS2() {
        return TextUtils.isEmpty(pingbackS2) ? "other" : pingbackS2;
    }

    public void setS2(String pingbackS2) {
        this.pingbackS2 = pingbackS2;
    }

    public String getS3() {
        return TextUtils.isEmpty(pingbackS3) ? "unknow" : pingbackS3;
    }

    public void setS3(String pingbackS3) {
        this.pingbackS3 = pingbackS3;
    }

    public String getS4() {
        return TextUtils.isEmpty(pingbackS4) ? "unknow" : pingbackS4;
    }

    public void setS4(String pingbackS4) {
        this.pingbackS4 = pingbackS4;
    }

    public CheckEnvResult getSecondaryCheckEnvResult() {
        return secondaryCheckEnvResult;
    }

    public void setSecondaryCheckEnvResult(CheckEnvResult secondaryCheckEnvResult) {
        this.secondaryCheckEnvResult = secondaryCheckEnvResult;
    }


}
