package org.velreren.basecore.widget;

import android.content.Context;

/**
 * Same as the name-based task, except every layout and view id is already resolved, so all fields
 * pass straight through.
 */
final class ToastUtils$4 implements Runnable {
    int gravity;
    int innerViewId;
    int xOffset;
    int yOffset;
    Context context;
    int layoutRes;
    int rootBackgroundRes;
    int innerBackgroundRes;
    Object content;
    int textViewId;
    int duration;

    ToastUtils$4() {
    }

    @Override
    public void run() {
        ToastUtils.showCustomToast(this.context, this.layoutRes, this.rootBackgroundRes, this.innerBackgroundRes, this.innerViewId, this.content, this.textViewId, this.duration, this.gravity, this.xOffset, this.yOffset);
    }
}
