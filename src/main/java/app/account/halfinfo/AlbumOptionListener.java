/*
 * Click handler for the album option on PhotoSelectFragment: it passes the clicked view's id to
 * the presenter's permission request, then sends a click pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

/**
 * 自定义选择照片页面 点击从照片库选择
 */
class AlbumOptionListener implements View.OnClickListener {

    //自定义选择照片的页面类
    final PhotoSelectFragment photoPage;


    AlbumOptionListener(PhotoSelectFragment page) {
        photoPage = page;
    }

    @Override
    public void onClick(View v) {
        //将点击的按钮id交给presenter处理
        photoPage.presenter.requestPermission(v.getId());
        PingbackSender.clickL("psprt_album", "psprt_embed_icon_upload");
    }
}
