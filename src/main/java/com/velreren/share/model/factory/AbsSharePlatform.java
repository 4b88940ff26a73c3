package com.velreren.share.model.factory;

import android.content.Context;

import com.velreren.share.model.ShareResultTransfer;

import org.velreren.share.bean.ShareParams;

/**
 * One share platform: it checks and completes the params for itself, then shares.
 */
public abstract class AbsSharePlatform {

    /** @return false when the params can't be shared to this platform */
    protected abstract boolean checkAndSetArgs(Context context, ShareParams shareBean);

    protected abstract void share(Context context, ShareParams shareBean);

    public void sendShare(Context context, ShareParams shareBean) {
        if (checkAndSetArgs(context, shareBean)) {
            share(context, shareBean);
        } else {
            ShareResultTransfer.getInstance().transforResult("failed");
        }
    }
}
