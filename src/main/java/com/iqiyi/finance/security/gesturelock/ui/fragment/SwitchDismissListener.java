/*
 * Dismisses the lock switch page's dialog, then calls the fragment's onBackClick, so one tap both
 * closes the dialog and runs the back action.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.view.View;

class SwitchDismissListener implements View.OnClickListener {
    private final GestureLockSwitchFragment fragment;

    SwitchDismissListener(GestureLockSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingDialog.dismiss();
        fragment.onBackClick();
    }
}
