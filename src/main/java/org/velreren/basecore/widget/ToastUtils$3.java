package org.velreren.basecore.widget;

import android.content.Context;

import com.velreren.baselib.utils.app.ResourcesTool;

final class ToastUtils$3 implements Runnable {
    int gravity;
    String innerViewName;
    int xOffset;
    int yOffset;
    Context context;
    String layoutName;
    int rootBackgroundRes;
    int innerBackgroundRes;
    Object content;
    String textViewName;
    int duration;

    ToastUtils$3() {
    }

    @Override
    public void run() {
        // The layout and both view ids are looked up from their names when the task runs. The two
        // background values are already resource ids and pass through unchanged.
        ToastUtils.showCustomToast(this.context, ResourcesTool.getResourceIdForLayout(this.layoutName), this.rootBackgroundRes, this.innerBackgroundRes, ResourcesTool.getResourceIdForID(this.innerViewName), this.content, ResourcesTool.getResourceIdForID(this.textViewName), this.duration, this.gravity, this.xOffset, this.yOffset);
    }
}
