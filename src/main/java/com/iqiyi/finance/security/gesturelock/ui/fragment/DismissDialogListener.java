/*
 * Cancel-button handler for the forget-gesture dialog: it only dismisses the fragment's current
 * dialog and leaves the page as it is.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    private final GestureVerifyFragment fragment;

    DismissDialogListener(GestureVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadingDialog.dismiss();
    }
}
