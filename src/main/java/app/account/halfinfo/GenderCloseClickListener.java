/*
 * Closes the gender step by finishing the whole activity, then logs the close pingback for the
 * gender screen.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

class GenderCloseClickListener implements View.OnClickListener {

    final GenderSelectFragment fragment;

    GenderCloseClickListener(GenderSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishActivity();
        PingbackSender.clickL("psprt_close", "psprt_embed_gend");
    }
}
