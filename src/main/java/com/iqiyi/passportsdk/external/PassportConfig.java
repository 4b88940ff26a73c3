/*
 * Bundles the six collaborators the host supplies into one holder with final fields, filled
 * through the nested Builder.
 */
package com.iqiyi.passportsdk.external;

import com.iqiyi.passportsdk.external.http.IHttpProxy;

/**
 * 描述：passport模块开发配置参数
 * <p>
 */
public class PassportConfig {
    /**
     * The fields are public and final, set once in the constructor and read directly with no
     * getters; any part the builder never set stays null, since nothing here checks.
     */
    public final IContext getter;
    public final IHttpProxy httpProxy;
    public final UserCache cache;
    public final IClient client;
    public final IBaseCore basecore;
    public final IUIConfig uiconfig;

    /**
     * The constructor is public, so it can also be called with a Builder directly; it copies the
     * builder's references, so later setter calls on the builder leave this instance unchanged.
     */
    public PassportConfig(Builder builder) {
        getter = builder.getter;
        httpProxy = builder.httpProxy;
        cache = builder.cache;
        client = builder.client;
        basecore = builder.basecore;
        uiconfig = builder.uiconfig;
    }

    public static class Builder {
        private IContext getter;
        private IHttpProxy httpProxy;
        private UserCache cache;
        private IClient client;
        private IBaseCore basecore;
        private IUIConfig uiconfig;

        public Builder setGetter(IContext getter) {
            this.getter = getter;
            return this;
        }

        public Builder setHttpProxy(IHttpProxy httpProxy) {
            this.httpProxy = httpProxy;
            return this;
        }

        public Builder setCache(UserCache cache) {
            this.cache = cache;
            return this;
        }

        public Builder setClient(IClient client) {
            this.client = client;
            return this;

        }

        public Builder setBaseCore(IBaseCore basecore) {
            this.basecore = basecore;
            return this;
        }

        public Builder setUIConfig(IUIConfig uiconfig) {
            this.uiconfig = uiconfig;
            return this;
        }

        /**
         * Each call creates a new PassportConfig from the builder's current values, so one builder
         * can produce several configs.
         */
        public PassportConfig build() {
            return new PassportConfig(this);
        }

    }
}
