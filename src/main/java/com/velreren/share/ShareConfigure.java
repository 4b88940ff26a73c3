/*
 * Holds the share module's pluggable services (image loading, toast, debug log, async posting,
 * click-result delivery) and the per-platform developer keys, redirect URL and scope as plain
 * strings. Values are set on the nested Builder through chained calls. build() then passes the
 * builder to the constructor, which copies each field once, and the class has only getters, so a
 * built configuration does not change afterwards.
 */
package com.velreren.share;

import com.velreren.share.delegate.IDebuglog;
import com.velreren.share.delegate.IImageLoader;
import com.velreren.share.delegate.IShareAsyncPost;
import com.velreren.share.delegate.IToast;
import com.velreren.share.deliver.IPingback;

/**
 * Nothing here supplies defaults, so any getter returns null for a value the builder never
 * received, and callers must allow for that.
 */
public class ShareConfigure {
    /**
     * 图片
     */
    private IImageLoader mAbsImageLoader;
    /***
     * Toast
     */
    private IToast mToast;
    /***
     * 投递点击结果接口
     */
    private IPingback mPingback;
    /***
     * QQ开发者信息
     */
    private String mQQKey;
    /***
     * 微信开发者信息
     */

    private String mWechatKey;
    /***
     * 新浪开发者信息
     */
    private String mSinaKey;
    /***
     * 新浪开发者信息
     */
    private String mSinaRredirectUrl;
    /***
     * 新浪开发者信息
     */
    private String mSinaScope;
    /***
     * log的接口
     */
    private IDebuglog mDebugLog;
    /***
     * 异步接口
     */
    private IShareAsyncPost asyncPost;

    /**
     * Public, so a Builder can be passed in directly instead of calling build(). It reads the
     * builder's fields at this moment, so later builder calls do not reach this instance.
     */
    public ShareConfigure(Builder builder) {
        this.mAbsImageLoader = builder.iImageLoader;
        this.mDebugLog = builder.iDebugLog;
        this.mToast = builder.iToast;
        this.mPingback = builder.iPingback;
        this.mQQKey = builder.qqKey;
        this.mWechatKey = builder.wechatKey;
        this.mSinaKey = builder.sinaKey;
        this.mSinaRredirectUrl = builder.sinaRredirectUrl;
        this.mSinaScope = builder.sinaScope;
        this.asyncPost = builder.asyncPost;
    }

    /**
     * Null unless Builder.asyncPost was called before the build.
     */
    public IShareAsyncPost getAsyncPost() {
        return asyncPost;
    }

    public IDebuglog getDebugLog() {
        return mDebugLog;
    }

    public IImageLoader getImageLoader() {
        return mAbsImageLoader;
    }

    public IPingback getPingback() {
        return mPingback;
    }

    public String getQQKey() {
        return mQQKey;
    }

    public String getSinaKey() {
        return mSinaKey;
    }

    /**
     * Returns the stored string unchanged, because no URL checks are made anywhere in this class.
     */
    public String getSinaRredirectUrl() {
        return mSinaRredirectUrl;
    }

    public String getSinaScope() {
        return mSinaScope;
    }

    public IToast getToast() {
        return mToast;
    }

    public String getWechatKey() {
        return mWechatKey;
    }

    /**
     * Mutable and reusable: each setter overwrites one field and returns this so calls chain, and
     * calling the same setter twice keeps only the last value.
     */
    public static class Builder {
        /***
         * 图片
         */

        private IImageLoader iImageLoader;
        /***
         * Toast
         */
        private IToast iToast;

        /***
         * 投递点击结果接口
         */

        private IPingback iPingback;
        /***
         * QQ开发者信息
         */
        private String qqKey;
        /***
         * 微信开发者信息
         */
        private String wechatKey;
        /***
         * 新浪开发者信息
         */
        private String sinaKey;
        /***
         * 新浪开发者信息
         */
        private String sinaRredirectUrl;
        /***
         * 新浪开发者信息
         */
        private String sinaScope;

        /**
         * log的接口
         */
        private IDebuglog iDebugLog;
        /***
         * 异步回调
         */
        private IShareAsyncPost asyncPost;

        public Builder asyncPost(IShareAsyncPost asyncPost) {
            this.asyncPost = asyncPost;
            return this;
        }

        /**
         * Each call makes a new ShareConfigure from the current field values. For example,
         * build(), then qqKey(k), then build() gives two objects, and only the second one holds k.
         */
        public ShareConfigure build() {
            return new ShareConfigure(this);
        }

        public Builder debug(IDebuglog iDebugLog) {
            this.iDebugLog = iDebugLog;
            return this;
        }

        public Builder imageLoader(IImageLoader iImageLoader) {
            this.iImageLoader = iImageLoader;
            return this;
        }

        public Builder pingback(IPingback iPingback) {
            this.iPingback = iPingback;
            return this;
        }

        /**
         * Keys are stored exactly as given, with no trimming and no empty check.
         */
        public Builder qqKey(String qqKey) {
            this.qqKey = qqKey;
            return this;
        }

        public Builder sinaKey(String sinaKey) {
            this.sinaKey = sinaKey;
            return this;
        }

        /**
         * Stored as a plain string, with no parsing or validation.
         */
        public Builder sinaRredirectUrl(String sinaRredirectUrl) {
            this.sinaRredirectUrl = sinaRredirectUrl;
            return this;
        }

        public Builder sinaScope(String sinaScope) {
            this.sinaScope = sinaScope;
            return this;
        }

        public Builder toast(IToast iToast) {
            this.iToast = iToast;
            return this;
        }

        /**
         * The setter is named weChatKey, while the field and getter use wechatKey.
         */
        public Builder weChatKey(String wechatKey) {
            this.wechatKey = wechatKey;
            return this;
        }
    }
}
