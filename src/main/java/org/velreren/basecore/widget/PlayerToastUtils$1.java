package org.velreren.basecore.widget;

import android.content.Context;

/**
 * Holds the arguments of one showToast call so it can run later as a Runnable. Each field passes
 * straight to the parameter in the same position.
 */
final class PlayerToastUtils$1 implements Runnable {
    Context context;
    int layoutId;
    int backgroundRes;
    int iconBackgroundRes;
    int iconViewId;
    Object message;
    int messageViewId;
    int duration;
    int gravity;
    int xOffset;
    int yOffset;

    @Override
    public void run() {
        PlayerToastUtils.showToast(this.context, this.layoutId, this.backgroundRes, this.iconBackgroundRes, this.iconViewId, this.message, this.messageViewId, this.duration, this.gravity, this.xOffset, this.yOffset);
    }
}
