package org.velreren.basecore.widget;

import android.content.Context;

/**
 * This task defers showBigToast. Both fields must be set before run, or it fails on the null
 * context.
 */
final class ToastUtils$2 implements Runnable {
    Context context;
    String message;

    ToastUtils$2() {
    }

    @Override
    public void run() {
        ToastUtils.showBigToast(this.context, this.message);
    }
}
