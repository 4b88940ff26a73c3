/*
 * Close-button handler for PhotoSelectFragment: it routes through handleResult with a null path,
 * the same call the back key makes, then sends a close pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

/**
 * 自定义选择照片页面 点击关闭按钮
 */
class SelectCloseListener implements View.OnClickListener {

    //自定义选择照片的页面类
    final PhotoSelectFragment photoPage;


    SelectCloseListener(PhotoSelectFragment page) {
        photoPage = page;
    }

    @Override
    public void onClick(View v) {
        //调用页面类的handleResult方法处理结果
        photoPage.handleResult(photoPage.fromSource, null);
        PingbackSender.clickL("psprt_close", "psprt_embed_icon_upload");
    }
}
