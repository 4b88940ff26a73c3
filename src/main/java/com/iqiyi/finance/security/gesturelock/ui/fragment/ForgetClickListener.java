/*
 * Handles the forget-gesture link: it opens the confirmation dialog, then calls the presenter's
 * onResetLock.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.view.View;

class ForgetClickListener implements View.OnClickListener {
    private final GestureVerifyFragment fragment;

    ForgetClickListener(GestureVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showForgetDialog();
        fragment.presenter.onResetLock();
    }
}
