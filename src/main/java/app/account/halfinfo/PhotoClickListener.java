package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

class PhotoClickListener implements View.OnClickListener {
    final EditIconController controller;

    PhotoClickListener(EditIconController editIconController) {
        controller = editIconController;
    }

    /**
     * The clicked view's id is forwarded, so the holder can tell which button asked for
     * permission.
     */
    @Override
    public void onClick(View view) {
        controller.iconHolder.requestPermission(view.getId());
        PingbackSender.clickL("psprt_photo", "psprt_embed_icon_upload");
    }
}
