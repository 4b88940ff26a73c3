/*
 * Close-button handler for AvatarEditFragment: it calls goBack, which finishes the hosting
 * activity, and then sends a close pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

/**
 * 自定义上传头像页面 点击关闭按钮
 */
class AvatarCancelListener implements View.OnClickListener {

    //自定义上传头像的页面类
    final AvatarEditFragment avatarPage;


    AvatarCancelListener(AvatarEditFragment page) {
        avatarPage = page;
    }

    @Override
    public void onClick(View v) {
        //执行页面类的goBack返回方法
        avatarPage.goBack();
        PingbackSender.clickL("psprt_close", "psprt_embed_icon");
    }
}
