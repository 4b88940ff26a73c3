/*
 * Lets the user skip setting a password by marking the fragment skipped and handing over to the
 * activity's back-key handling.
 */
package app.account.phone;

import android.view.View;

import app.util.PingbackSender;

class SkipClickListener implements View.OnClickListener {
    final SetPasswordFragment fragment;

    SkipClickListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PingbackSender.click("skipsetpwd", fragment.getPingbackRpage());
        // Set before handleBackKey, so onKeyDown, if reached, omits its psprt_back pingback.
        fragment.skipped = true;
        fragment.activity.handleBackKey();
    }
}
