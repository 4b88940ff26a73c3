/*
 * Returns from the default info screen to a nickname screen: source 201 opens
 * NicknameEditFragment, and any other source opens NicknameEditFragment2 with the fragment's
 * imageUrl. The new screen is shown before this one is dismissed.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

class RebackClickListener implements View.OnClickListener {

    final LiteInfoDefaultFragment fragment;

    RebackClickListener(LiteInfoDefaultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.fromSource == 201) {
            NicknameEditFragment.show(fragment.activity);
        } else {
            NicknameEditFragment2.show(fragment.activity, fragment.imageUrl);
        }
        fragment.dismiss();
        PingbackSender.clickL("psprt_nkic_reback", "psprt_embed_nkic_close");
    }
}
