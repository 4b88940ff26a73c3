/*
 * Handles the back button of the SMS verification page by sending a pingback and then leaving that
 * page.
 */
package app.phonelogin;

import android.view.View;

import passport.core.PassportApi2;

import app.util.PingbackSender;

class BackClickListener implements View.OnClickListener {
    final VerifySmsFragment fragment;

    BackClickListener(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL("psprt_back", this.fragment.getPageRseat());
        // A logged-in user leaves the whole activity; otherwise the phone entry page is shown
        // first and only then is this page dismissed.
        if(PassportApi2.isLogin()) {
            this.fragment.finishActivity();
            return;
        }

        PhoneLoginFragment.show(this.fragment.activity);
        this.fragment.dismiss();
    }
}
