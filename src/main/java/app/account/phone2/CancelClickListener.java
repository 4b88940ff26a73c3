package app.account.phone2;

import android.view.View;

import app.util.PingbackSender;

/**
 * See {@link #onClick(View)}.
 *
 */
class CancelClickListener implements View.OnClickListener {
    final VerifyCodeFragment fragment;

    CancelClickListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sends the cancel pingback, disables back handling and lets the activity handle the cancel.
     */
    @Override
    public void onClick(View view) {
        PingbackSender.click("psprt_cncl", fragment.getPingbackRpage());
        // Back handling is turned off first, the page is notified next, and the activity handles
        // the cancel last.
        fragment.setBackEnabled(false);
        fragment.notifyPage130();
        fragment.activity.handleBackKey();
    }
}
