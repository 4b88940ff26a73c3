package com.velreren.share.delegate;

import com.velreren.share.ShareConfigure;
import com.velreren.share.constant.AppKeyConstants;
import com.velreren.share.deliver.IPingback;

/**
 * Holds the app's ShareConfigure for the share library: its helpers and its platform keys.
 */
public class ShareDelegate {
    private static final ShareDelegate ourInstance = new ShareDelegate();

    /**
     * Used while the configure gives no async post: each runnable gets a thread of its own.
     */
    private static final IShareAsyncPost DEFAULT_ASYNC_POST = new IShareAsyncPost() {
        @Override
        public void async(Runnable runnable) {
            new Thread(runnable, "ShareAsyncPost").start();
        }
    };

    private ShareConfigure configure;

    public static ShareDelegate getInstance() {
        return ourInstance;
    }

    private ShareDelegate() {
    }

    /**
     * Keeps the configure and hands its keys to AppKeyConstants, where the platforms read them.
     * Keys left unset on the builder keep the defaults of AppKeyConstants.
     */
    public void config(ShareConfigure configure) {
        this.configure = configure;
        if (configure == null) {
            return;
        }
        if (configure.getQQKey() != null) {
            AppKeyConstants.QQ_KEY = configure.getQQKey();
        }
        if (configure.getWechatKey() != null) {
            AppKeyConstants.WECHAT_KEY = configure.getWechatKey();
        }
        if (configure.getSinaKey() != null) {
            AppKeyConstants.SINA_KEY = configure.getSinaKey();
        }
        if (configure.getSinaRredirectUrl() != null) {
            AppKeyConstants.SINA_REDIRECT_URL = configure.getSinaRredirectUrl();
        }
        if (configure.getSinaScope() != null) {
            AppKeyConstants.SINA_SCOPE = configure.getSinaScope();
        }
    }

    public IDebuglog getDebugLog() {
        return configure == null ? null : configure.getDebugLog();
    }

    public IToast getToast() {
        return configure == null ? null : configure.getToast();
    }

    public IImageLoader getImageLoader() {
        return configure == null ? null : configure.getImageLoader();
    }

    public IPingback getPingback() {
        return configure == null ? null : configure.getPingback();
    }

    public IShareAsyncPost getAsyncPost() {
        IShareAsyncPost post = configure == null ? null : configure.getAsyncPost();
        return post != null ? post : DEFAULT_ASYNC_POST;
    }
}
