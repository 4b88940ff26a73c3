/*
 * Click handler on the QR page that opens the phone-and-password login screen in the host
 * activity, then dismisses the QR fragment.
 */
package com.iqiyi.pui.lite;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final LoginByQrCodeFragment owner;

    DismissClickListener(LoginByQrCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LitePhonePwdLoginUI.show(owner.activity);
        owner.dismiss();
    }
}
