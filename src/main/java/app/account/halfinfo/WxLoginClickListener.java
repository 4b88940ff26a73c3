/*
 * Logs the import pingback under the fragment's key, then calls startWxLogin, which, unlike
 * startQqLogin, leaves save enabled.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

class WxLoginClickListener implements View.OnClickListener {

    final NicknameEditFragment2 fragment;

    WxLoginClickListener(NicknameEditFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL("psprt_nkic_wx", fragment.getPingbackKey());
        fragment.startWxLogin();
    }
}
