/*
 * Close-button handler for NicknameEditFragment: it calls goBackOrFinish, the same path the back
 * key takes, and then sends a close pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

/**
 * 自定义修改昵称页面 点击关闭按钮
 */
class NicknameCloseListener implements View.OnClickListener {

    //自定义修改昵称的页面类
    final NicknameEditFragment nicknamePage;


    NicknameCloseListener(NicknameEditFragment page) {
        nicknamePage = page;
    }

    @Override
    public void onClick(View v) {
        nicknamePage.goBackOrFinish();
        PingbackSender.clickL("psprt_close", "psprt_embed_nkname");
    }
}
