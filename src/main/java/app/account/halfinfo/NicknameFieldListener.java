/*
 * Click handler for the nickname field that only sends a pingback; focus and typing are left to
 * the field itself.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

/**
 * 自定义修改昵称页面 点击昵称编辑框事件
 */
class NicknameFieldListener implements View.OnClickListener {

    //自定义修改昵称的页面类
    final NicknameEditFragment nicknamePage;


    NicknameFieldListener(NicknameEditFragment page) {
        nicknamePage = page;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL("psprt_nkname", "psprt_embed_nkname");
    }
}
