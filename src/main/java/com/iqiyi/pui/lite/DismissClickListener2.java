/*
 * Click handler for the QR-code login page that opens the phone login screen on the owner's
 * activity, then dismisses the QR page.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import app.phonelogin.PhoneLoginFragment;

class DismissClickListener2 implements View.OnClickListener {

    final LoginByQrCodeFragment owner;

    DismissClickListener2(LoginByQrCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        PhoneLoginFragment.show(owner.activity);
        owner.dismiss();
    }
}
