/*
 * Collects the host side's implementations of four interfaces (base, Baidu, finance and pingback)
 * in one object and returns them through getters. The slots can be filled with the instance
 * setters, or by chaining calls on the nested Builder, which writes straight into the fields of an
 * instance it creates up front. A slot that is never set stays null, so code reading a getter must
 * allow for null.
 */
package com.iqiyi.finance.external.api;

import com.iqiyi.finance.external.api.interfaces.IQYFBaiDuInterface;
import com.iqiyi.finance.external.api.interfaces.IQYFBaseInterface;
import com.iqiyi.finance.external.api.interfaces.IQYFPingbackInterface;
import com.iqiyi.finance.external.api.interfaces.IQYFinanceInterface;

/**
 * 金融外部配置信息,三方实现接口的统一入口
 */
public class QYFinanceExternalConfiguration {

    /**
     * Package-private so the nested Builder can assign them directly; each holds whatever was set
     * last, and null means nothing was supplied.
     */
    IQYFBaseInterface baseInterface;
    IQYFBaiDuInterface baiDuInterface;
    IQYFinanceInterface financeInterface;
    IQYFPingbackInterface pingbackInterface;


    public IQYFBaseInterface getIQYFBaseInterface() {
        return baseInterface;
    }

    public void setIQYFBaseInterface(IQYFBaseInterface adapter) {
        this.baseInterface = adapter;
    }

    public IQYFBaiDuInterface getIQYFBaiDuInterface() {
        return baiDuInterface;
    }

    public void setIQYFBaiDuInterface(IQYFBaiDuInterface baiDuInterface) {
        this.baiDuInterface = baiDuInterface;
    }

    public IQYFinanceInterface getIQYFinanceInterface() {
        return financeInterface;
    }

    public void setIQYFinanceInterface(IQYFinanceInterface financeInterface) {
        this.financeInterface = financeInterface;
    }

    public IQYFPingbackInterface getIQYFPingbackInterface() {
        return pingbackInterface;
    }

    public void setIQYFPingbackInterface(IQYFPingbackInterface pingbackInterface) {
        this.pingbackInterface = pingbackInterface;
    }

    public static final class Builder {

        /**
         * Created eagerly and returned as is by build, so the configuration is the builder's own
         * object: calling build twice gives the same instance, and setter calls made on the
         * builder after build still change it.
         */
        private QYFinanceExternalConfiguration configuration = new QYFinanceExternalConfiguration();

        public Builder setIQYFBaseInterface(IQYFBaseInterface baseInterface) {
            configuration.baseInterface = baseInterface;
            return this;
        }

        public Builder setIQYFBaiDuInterface(IQYFBaiDuInterface baiDuInterface) {
            configuration.baiDuInterface = baiDuInterface;
            return this;
        }

        public Builder setIQYFinanceInterface(IQYFinanceInterface financeInterface) {
            configuration.financeInterface = financeInterface;
            return this;
        }

        public Builder setIQYFPingbackInterface(IQYFPingbackInterface pingbackInterface) {
            configuration.pingbackInterface = pingbackInterface;
            return this;
        }

        public QYFinanceExternalConfiguration build() {
            if (configuration == null) {
                configuration = new QYFinanceExternalConfiguration();
            }

            return configuration;
        }

    }
}
