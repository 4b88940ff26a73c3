/*
 * Confirm handler of the too-many-errors dialog: it reports onToVerify, then routes to pay
 * password verification, reusing the page's original v_fc.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.os.Bundle;
import android.view.View;

class InputErrorClickListener implements View.OnClickListener {
    private final GestureVerifyFragment fragment;

    InputErrorClickListener(GestureVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadingDialog.dismiss();
        fragment.presenter.onToVerify();
        // With this mark, a successful check in onActivityResult calls updateLock(false, "") and
        // finishes with an OK result.
        fragment.fromPage = "from_input";
        Bundle bundle = new Bundle();
        bundle.putString("v_fc", fragment.verifyFc);
        bundle.putString("route_to_page", "route_to_pay_pwd");
        fragment.dispatchBundle(bundle);
    }
}
