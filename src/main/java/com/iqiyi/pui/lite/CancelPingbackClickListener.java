/*
 * Click handler that only sends the "psprt_cncl" cancel click for the given rpage. It closes
 * nothing, and onClick does not use the stored fragment.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import app.util.PingbackSender;

class CancelPingbackClickListener implements View.OnClickListener {
    final PwdLoginBaseFragment dialog;
    final String rpage;

    CancelPingbackClickListener(PwdLoginBaseFragment dialog, String rpage) {
        this.dialog = dialog;
        this.rpage = rpage;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.click("psprt_cncl", rpage);
    }
}
