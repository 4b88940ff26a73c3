/*
 * Starts the gender save request, passing fragment.gender as the fourth argument and
 * GenderSaveCallback as the callback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

class GenderOkClickListener implements View.OnClickListener {

    final GenderSelectFragment fragment;

    GenderOkClickListener(GenderSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // showLoading disables save first, so the button takes no more taps until dismissLoading
        // turns it back on.
        fragment.showLoading();
        // Only gender is filled. The pingback is sent after the request
        // starts.
        PassportExtraApi.updateUserInfo("", "", "", fragment.gender, "", "", new GenderSaveCallback(this));
        PingbackSender.clickL("psprt_gend_ok", "psprt_embed_gend");
    }
}
