/*
 * Keeps, in one process-wide instance, the listeners, platform and params of the share in
 * progress, so code that finishes a share can reach them without a reference being passed along.
 * Each setter overwrites the previous share's value and nothing here clears them, so values stay
 * until the next share sets them. transforResult is the one method that reads two fields together:
 * the result listener and the platform.
 */
package com.velreren.share.model;

import org.velreren.share.bean.ShareParams;

/**
 * Carries the listeners of the share in progress from ShareModule.showDialog to the platform's
 * result (which may arrive in another activity, such as the WeChat or Weibo callback).
 */
public class ShareResultTransfer {
    private static final ShareResultTransfer INSTANCE = new ShareResultTransfer();

    private ShareParams.IOnShareResultListener shareResultListener;
    private ShareParams.IOnDismissListener dimissListener;
    private ShareParams.IOnShareItemClickListener shareItemClickListener;
    private String sharePlatform;
    private ShareParams shareBean;

    public static ShareResultTransfer getInstance() {
        return INSTANCE;
    }

    private ShareResultTransfer() {
    }

    /**
     * Reports a result ("success", "failed", "cancel") of the current platform to the app's listener.
     */
    public void transforResult(String result) {
        // Copied to a local so the null check and the call see the same listener even if a setter
        // runs in between; with no listener, the result is dropped.
        ShareParams.IOnShareResultListener listener = shareResultListener;
        if (listener != null) {
            // sharePlatform is whatever setSharePlatform stored last and may be null.
            listener.onShareResult(result, sharePlatform);
        }
    }

    public ShareParams.IOnShareResultListener getShareResultListener() {
        return shareResultListener;
    }

    public void setShareResultListener(ShareParams.IOnShareResultListener shareResultListener) {
        this.shareResultListener = shareResultListener;
    }

    public ShareParams.IOnDismissListener getDimissListener() {
        return dimissListener;
    }

    public void setDimissListener(ShareParams.IOnDismissListener dimissListener) {
        this.dimissListener = dimissListener;
    }

    public ShareParams.IOnShareItemClickListener getShareItemClickListener() {
        return shareItemClickListener;
    }

    public void setShareItemClickListener(ShareParams.IOnShareItemClickListener shareItemClickListener) {
        this.shareItemClickListener = shareItemClickListener;
    }

    public String getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(String sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public ShareParams getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareParams shareBean) {
        this.shareBean = shareBean;
    }
}
