/*
 * Opens the photo picker from the nickname screen: the click dismisses the fragment, shows
 * PhotoSelectFragment with 1000 on its activity, and logs a pingback under the fragment's key.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

class AvatarPickClickListener implements View.OnClickListener {

    final NicknameEditFragment2 fragment;

    AvatarPickClickListener(NicknameEditFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
        PhotoSelectFragment.show(fragment.activity, 1000);
        PingbackSender.clickL("psprt_icon", fragment.getPingbackKey());
    }
}
