/*
 * Click handler on the nickname field of NameIconFragment; it only sends the psprt_nkname pingback
 * under that fragment's page id.
 */
package app.passport.editinfo;

import android.view.View;

import app.util.PingbackSender;

class NicknameStatListener implements View.OnClickListener {
    final NameIconFragment fragment;

    NicknameStatListener(NameIconFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.click("psprt_nkname", fragment.getPingbackPage());
    }
}
