/*
 * Save-button handler for AvatarEditFragment: it passes the page's imageUrl to uploadAvatar, which
 * does nothing for an empty path, and then sends a pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

/**
 * 自定义上传头像页面 点击保存按钮
 */
class SaveAvatarListener implements View.OnClickListener {

    //自定义上传头像的页面类
    final AvatarEditFragment avatarPage;


    SaveAvatarListener(AvatarEditFragment page) {
        avatarPage = page;
    }

    @Override
    public void onClick(View v) {
        //调用页面类的uploadAvatar方法上传头像
        avatarPage.uploadAvatar(avatarPage.imageUrl);
        PingbackSender.clickL("psprt_icon_ok", "psprt_embed_icon");
    }
}
