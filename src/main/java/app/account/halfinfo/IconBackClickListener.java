/*
 * Back button on PhotoSelectFragment. It passes the fragment's fromSource and an empty string to
 * handleResult, then sends the icon-back click pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

class IconBackClickListener implements View.OnClickListener {
    final PhotoSelectFragment controller;

    IconBackClickListener(PhotoSelectFragment fragment) {
        controller = fragment;
    }

    @Override
    public void onClick(View view) {
        controller.handleResult(controller.fromSource, "");
        PingbackSender.clickL("psprt_icon_back", "psprt_embed_icon_upload");
    }
}
