/*
 * Handles a click on the confirm button by turning back handling on again for the fragment and
 * sending the confirm pingback.
 */
package app.account.phone2;

import android.view.View;

import app.util.PingbackSender;

/**
 * See {@link #onClick(View)}.
 *
 */
class ConfirmClickListener implements View.OnClickListener {
    final VerifyCodeFragment fragment;

    ConfirmClickListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Undoes the setBackEnabled(false) that a cancel click applies.
        fragment.setBackEnabled(true);
        PingbackSender.click("psprt_ok", fragment.getPingbackRpage());
    }
}
