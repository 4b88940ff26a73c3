/*
 * Click listener that sends every click on its view to the capture activity's onBackPressed.
 */
package com.iqiyi.finance.security.bankcard.scan.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CaptureActivity activity;

    BackClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
