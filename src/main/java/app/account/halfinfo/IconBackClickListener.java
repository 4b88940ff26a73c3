package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

class IconBackClickListener implements View.OnClickListener {
    final EditIconController controller;

    IconBackClickListener(EditIconController editIconController) {
        controller = editIconController;
    }

    /**
     * Back reports an empty path for the controller's current source, then logs the click.
     */
    @Override
    public void onClick(View view) {
        EditIconController editIconController = controller;
        editIconController.onPhotoResult(editIconController.source, "");
        PingbackSender.clickL("psprt_icon_back", "psprt_embed_icon_upload");
    }
}
