/*
 * Only logs a pingback when the nickname field is tapped; it changes no state.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

class NicknameClickListener implements View.OnClickListener {

    final NicknameEditFragment2 fragment;

    NicknameClickListener(NicknameEditFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL("psprt_nkname", fragment.getPingbackKey());
    }
}
