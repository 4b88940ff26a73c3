/*
 * Runnable that, when run, asks the capture activity's hint view for a new layout pass.
 */
package com.iqiyi.finance.security.bankcard.scan.ui;

class LayoutRequester implements Runnable {
    final CaptureActivity activity;

    LayoutRequester(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hintView.requestLayout();
    }
}
