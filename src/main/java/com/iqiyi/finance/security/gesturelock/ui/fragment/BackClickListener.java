/*
 * Closes the verify fragment's open dialog, then leaves through onBackClick, which reports a
 * cancelled result and finishes the activity.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final GestureVerifyFragment fragment;

    BackClickListener(GestureVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadingDialog.dismiss();
        fragment.onBackClick();
    }
}
