/*
 * Closes the whole login activity from the SMS verification page, sending a close pingback and
 * hiding the keyboard first.
 */
package app.phonelogin;

import android.view.View;

import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;

class CloseClickListener implements View.OnClickListener {
    final VerifySmsFragment fragment;

    CloseClickListener(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL("psprt_close", this.fragment.getPageRseat());
        AccountFlowHelper.hideKeyboard(this.fragment.activity);
        this.fragment.activity.finish();
    }
}
