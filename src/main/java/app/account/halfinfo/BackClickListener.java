/*
 * Back-button handler for PhotoSelectWithBackFragment: it calls handleResult with the page's
 * source and an empty path, which AvatarEditFragment shows as the placeholder image, then sends a
 * pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

/**
 * 自定义选择照片页面 点击回退按钮
 */
class BackClickListener implements View.OnClickListener {

    //自定义选择照片的页面类
    final PhotoSelectWithBackFragment photoPage;


    BackClickListener(PhotoSelectWithBackFragment page) {
        photoPage = page;
    }

    @Override
    public void onClick(View v) {
        photoPage.handleResult(photoPage.fromSource, "");
        PingbackSender.clickL("psprt_icon_back", "psprt_embed_icon_upload");
    }
}
