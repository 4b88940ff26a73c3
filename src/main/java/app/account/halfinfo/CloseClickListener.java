/*
 * Logs the close pingback under the fragment's key, then hands off to handleClose, which decides
 * whether to finish or show the default info screen.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

class CloseClickListener implements View.OnClickListener {

    final NicknameEditFragment2 fragment;

    CloseClickListener(NicknameEditFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL("psprt_close", fragment.getPingbackKey());
        fragment.handleClose();
    }
}
