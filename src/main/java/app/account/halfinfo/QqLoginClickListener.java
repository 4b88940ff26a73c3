/*
 * Logs the import pingback under the fragment's key, then calls startQqLogin, which disables save
 * before handing off to the avatar editor.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

class QqLoginClickListener implements View.OnClickListener {

    final NicknameEditFragment2 fragment;

    QqLoginClickListener(NicknameEditFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL("psprt_nkic_qq", fragment.getPingbackKey());
        fragment.startQqLogin();
    }
}
