package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

class BirthOkClickListener implements View.OnClickListener {

    final BirthInfoFragment fragment;

    BirthOkClickListener(BirthInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The pingback is sent before validation, so rejected taps are counted too.
        PingbackSender.clickL("psprt_bith_ok", "psprt_embed_bith");
        if (!fragment.checkBirthDate()) {
            return;
        }
        fragment.showLoading();
        // checkBirthDate must run first because it fills fragment.birthday; the other fields go
        // as empty strings.
        PassportExtraApi.updateUserInfo("", "", "", "", fragment.birthday, "", new BirthSaveCallback(this));
    }
}
