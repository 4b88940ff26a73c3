/*
 * Carries up to four replacement implementations (async posting, SharedPreferences storage, debug
 * logging, device information) from a caller to FingerPrintDelegate.setFpConfig. The nested
 * Builder collects them through chained setters, and build() passes the builder to the private
 * constructor, which copies each reference. The object has only getters, so a built configuration
 * keeps those references.
 */
package com.velreren.security.fingerprint.wrapper;

import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;
import com.velreren.security.fingerprint.wrapper.log.IFingerPrintDebugLog;
import com.velreren.security.fingerprint.wrapper.schedule.IFingerPrintAsyncPost;
import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

/**
 * 配置类
 */
public class FpConfigure {
    /**
     * 异步发消息
     */
    private IFingerPrintAsyncPost asyncPost;
    /**
     * 指纹缓存SharePreference实现
     */
    private IFingerPrintSp fingerPrintSp;
    /**
     * 指纹log配置日志工具
     */
    private IFingerPrintDebugLog fingerPrintLog;

    public IFingerPrintAsyncPost getAsyncPost() {
        return asyncPost;
    }

    public IFingerPrintInfo getDeviceInfo() {
        return deviceInfo;
    }

    public IFingerPrintDebugLog getFingerPrintLog() {
        return fingerPrintLog;
    }

    public IFingerPrintSp getFingerPrintSp() {
        return fingerPrintSp;
    }

    /**
     * 设备信息
     */
    private IFingerPrintInfo deviceInfo;

    /**
     * 私有构造,通过Builder创建
     */
    private FpConfigure(Builder builder) {
        // A builder field that was never set stays null here, and setFpConfig then leaves that
        // part's default in place.
        this.asyncPost = builder.asyncPost;
        this.fingerPrintSp = builder.fingerPrintSp;
        this.fingerPrintLog = builder.fingerPrintLog;
        this.deviceInfo = builder.deviceInfo;
    }

    public static final class Builder {
        /**
         * 异步发消息
         */
        private IFingerPrintAsyncPost asyncPost;
        /**
         * 指纹缓存SharePreference实现
         */
        private IFingerPrintSp fingerPrintSp;
        /**
         * 指纹log配置日志工具
         */
        private IFingerPrintDebugLog fingerPrintLog;
        /**
         * 设备信息
         */
        private IFingerPrintInfo deviceInfo;

        /**
         * Each setter returns this so calls chain, and setting the same value twice keeps only the
         * last one.
         */
        public Builder asyncPost(IFingerPrintAsyncPost asyncPost) {
            this.asyncPost = asyncPost;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several configurations, and changes made after build() do not reach earlier
         * results.
         */
        public FpConfigure build() {
            return new FpConfigure(this);
        }

        public Builder fingerPrintLog(IFingerPrintDebugLog fingerPrintLog) {
            this.fingerPrintLog = fingerPrintLog;
            return this;
        }

        public Builder fingerPrintSp(IFingerPrintSp fingerPrintSp) {
            this.fingerPrintSp = fingerPrintSp;
            return this;
        }

        /**
         * Named fpDeviceInfo, while the field and getter use deviceInfo.
         */
        public Builder fpDeviceInfo(IFingerPrintInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }


    }
}
