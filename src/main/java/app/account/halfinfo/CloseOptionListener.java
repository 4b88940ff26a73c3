/*
 * Close-button handler for PhotoSelectWithBackFragment: it calls handleResult with the page's
 * source and a null path, the same call handleBack makes, then sends a close pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

/**
 * 自定义选择照片页面 点击关闭按钮
 */
class CloseOptionListener implements View.OnClickListener {

    //自定义选择照片的页面类
    final PhotoSelectWithBackFragment photoPage;


    CloseOptionListener(PhotoSelectWithBackFragment page) {
        photoPage = page;
    }

    @Override
    public void onClick(View v) {
        photoPage.handleResult(photoPage.fromSource, null);
        PingbackSender.clickL("psprt_close", "psprt_embed_icon_upload");
    }
}
