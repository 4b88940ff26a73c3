/*
 * Forwards the clicked view's id to the fragment's presenter to request a permission, then sends
 * the photo click pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

class PhotoClickListener implements View.OnClickListener {
    final PhotoSelectFragment controller;

    PhotoClickListener(PhotoSelectFragment fragment) {
        controller = fragment;
    }

    @Override
    public void onClick(View view) {
        controller.presenter.requestPermission(view.getId());
        PingbackSender.clickL("psprt_photo", "psprt_embed_icon_upload");
    }
}
