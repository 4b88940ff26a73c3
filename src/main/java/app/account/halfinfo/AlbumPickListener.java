/*
 * Click handler for the album option on PhotoSelectWithBackFragment: it passes the clicked view's
 * id to the presenter's onAvatarClick, then sends a click pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

/**
 * 自定义选择照片页面 点击照片库按钮
 */
class AlbumPickListener implements View.OnClickListener {

    //自定义选择照片的页面类
    final PhotoSelectWithBackFragment photoPage;


    AlbumPickListener(PhotoSelectWithBackFragment page) {
        photoPage = page;
    }

    @Override
    public void onClick(View v) {
        //将点击的按钮id交给presenter处理
        photoPage.presenter.onAvatarClick(v.getId());
        PingbackSender.clickL("psprt_album", "psprt_embed_icon_upload");
    }
}
