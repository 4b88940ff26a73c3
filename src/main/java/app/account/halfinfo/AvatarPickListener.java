/*
 * Avatar-image click handler for AvatarEditFragment: it opens the photo picker page, which
 * dismisses the edit page first, and then sends a pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

/**
 * 自定义上传头像页面 修改头像功能
 */
class AvatarPickListener implements View.OnClickListener {

    //自定义上传头像的页面类
    final AvatarEditFragment avatarPage;


    AvatarPickListener(AvatarEditFragment page) {
        avatarPage = page;
    }

    @Override
    public void onClick(View v) {
        //调用页面类的openAlbumPicker方法跳转到选择照片页面
        avatarPage.openAlbumPicker();
        PingbackSender.clickL("psprt_icon", "psprt_embed_icon");
    }
}
