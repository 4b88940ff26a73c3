/*
 * Camera-option handler for PhotoSelectWithBackFragment: it gives the clicked view's id to the
 * presenter's onAvatarClick, the same call the album option makes, then sends a pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

/**
 * 自定义选择照片页面 点击拍照按钮
 */
class PhotoOptionListener implements View.OnClickListener {

    //自定义选择照片的页面类
    final PhotoSelectWithBackFragment photoPage;


    PhotoOptionListener(PhotoSelectWithBackFragment page) {
        photoPage = page;
    }

    @Override
    public void onClick(View v) {
        //将点击的按钮id交给presenter处理
        photoPage.presenter.onAvatarClick(v.getId());
        PingbackSender.clickL("psprt_photo", "psprt_embed_icon_upload");
    }
}
