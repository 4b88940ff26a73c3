/*
 * Click handler on the QR page that calls PassportHelper.prefetchAndLoginLite with the host
 * activity and the QR fragment itself.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import org.velreren.android.video.ui.account.util.PassportHelper;

class SwitchToMobileClickListener implements View.OnClickListener {
    final LoginByQrCodeFragment owner;

    SwitchToMobileClickListener(LoginByQrCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PassportHelper.prefetchAndLoginLite(owner.activity, owner);
    }
}
