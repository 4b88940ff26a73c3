/*
 * Cancel button of the tip page. It sends the "CoAttack_tip_cancel" click for page "CoAttack_tip",
 * then finishes the whole host activity, not just the fragment.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import app.util.PingbackSender;

class CancelTipClickListener implements View.OnClickListener {
    final PwdLoginBaseFragment dialog;

    CancelTipClickListener(PwdLoginBaseFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.click("CoAttack_tip_cancel", "CoAttack_tip");
        dialog.activity.finish();
    }
}
