/*
 * Dialog button handler on the lock switch page: it dismisses the dialog, then opens the pay
 * password flow with request code 1000 and the source tag "pageSecurity".
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.view.View;

import pay.pwd.util.PayPwdLauncher;

class SecurityPageClickListener implements View.OnClickListener {
    private final GestureLockSwitchFragment fragment;

    SecurityPageClickListener(GestureLockSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingDialog.dismiss();
        PayPwdLauncher.startPayPwdFrom(fragment.getActivity(), 1000, "pageSecurity");
    }
}
