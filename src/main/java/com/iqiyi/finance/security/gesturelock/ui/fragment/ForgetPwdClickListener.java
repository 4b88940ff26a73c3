/*
 * Confirm handler of the forget-gesture dialog: it closes the dialog and routes to pay password
 * verification.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.os.Bundle;
import android.view.View;

class ForgetPwdClickListener implements View.OnClickListener {
    private final GestureVerifyFragment fragment;

    ForgetPwdClickListener(GestureVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadingDialog.dismiss();
        // With this mark, a successful pay password check in onActivityResult finishes the page
        // and then routes to the gesture set page.
        fragment.fromPage = "from_forget";
        Bundle bundle = new Bundle();
        bundle.putString("v_fc", "reset_wallet_lock");
        bundle.putString("route_to_page", "route_to_pay_pwd");
        fragment.dispatchBundle(bundle);
    }
}
