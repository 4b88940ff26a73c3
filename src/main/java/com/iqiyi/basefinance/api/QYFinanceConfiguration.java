/*
 * Carries the four host-supplied interfaces that QYFinanceInjectionImp.init copies into its
 * singleton. Values can be set through the plain setters or through the nested Builder, which
 * writes directly into one configuration object it creates up front. Any interface left unset
 * stays null, and the Pay*InfoUtils wrappers then return empty or default results.
 */
package com.iqiyi.basefinance.api;

import com.iqiyi.basefinance.api.interfaces.IQYPayBaiDuInterface;
import com.iqiyi.basefinance.api.interfaces.IQYPayBaseInterface;
import com.iqiyi.basefinance.api.interfaces.IQYPayFinanceInterface;
import com.iqiyi.basefinance.api.interfaces.IQYPayPingbackInterface;

/**
 * 类描述：各个组件需要实现的接口的设置管理类，如下接口需实现
 */
public class QYFinanceConfiguration {
    //app基本信息接口
    IQYPayBaseInterface baseInterface;
    //百度账户信息接口
    IQYPayBaiDuInterface baiDuInterface;
    //理财需要对external module提供的接口
    IQYPayFinanceInterface financeInterface;
    /**
     * Source of the pingback key and device values read by PayPingbackInfoUtils; null if never
     * set.
     */
    IQYPayPingbackInterface pingbackInterface;

    public IQYPayBaseInterface getIQYPayBaseInterface() {
        return baseInterface;
    }

    public IQYPayBaiDuInterface getIQYPayBaiDuInterface() {
        return baiDuInterface;
    }

    public IQYPayFinanceInterface getIQYPayFinanceInterface() {
        return financeInterface;
    }

    public IQYPayPingbackInterface getIQYPayPingbackInterface() {
        return pingbackInterface;
    }

    public void setIQYPayBaseInterface(IQYPayBaseInterface baseInterface) {
        this.baseInterface = baseInterface;
    }

    public void setIQYPayBaiDuInterface(IQYPayBaiDuInterface baiDuInterface) {
        this.baiDuInterface = baiDuInterface;
    }

    public void setIQYPayFinanceInterface(IQYPayFinanceInterface financeInterface) {
        this.financeInterface = financeInterface;
    }

    public void setIQYPayPingbackInterface(IQYPayPingbackInterface pingbackInterface) {
        this.pingbackInterface = pingbackInterface;
    }

    /**
     * Each setter writes into the same configuration instance and returns the builder so calls can
     * be chained.
     */
    public static final class Builder {
        private QYFinanceConfiguration configuration = new QYFinanceConfiguration();

        public Builder() {
        }

        public Builder setIQYPayBaseInterface(IQYPayBaseInterface baseInterface) {
            configuration.baseInterface = baseInterface;
            return this;
        }

        public Builder setIQYPayBaiDuInterface(IQYPayBaiDuInterface baiDuInterface) {
            configuration.baiDuInterface = baiDuInterface;
            return this;
        }

        public Builder setIQYPayFinanceInterface(IQYPayFinanceInterface financeInterface) {
            configuration.financeInterface = financeInterface;
            return this;
        }

        public Builder setIQYPayPingbackInterface(IQYPayPingbackInterface pingbackInterface) {
            configuration.pingbackInterface = pingbackInterface;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so setters called after build
         * still change the returned configuration, and calling build twice yields the same object.
         */
        public QYFinanceConfiguration build() {
            if (configuration == null) {
                configuration = new QYFinanceConfiguration();
            }
            return configuration;
        }
    }
}
