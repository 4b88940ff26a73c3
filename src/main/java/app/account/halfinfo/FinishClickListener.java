/*
 * Close-button handler for BirthInfoFragment: it finishes the page's hosting activity directly and
 * then sends a close pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

/**
 * 自定义选择出生年月页面 点击关闭按钮
 */
class FinishClickListener implements View.OnClickListener {

    //自定义选择出生年月的页面类
    final BirthInfoFragment birthPage;


    FinishClickListener(BirthInfoFragment page) {
        birthPage = page;
    }

    @Override
    public void onClick(View v) {
        //页面所在的activity直接finish
        birthPage.activity.finish();
        PingbackSender.clickL("psprt_close", "psprt_embed_bith");
    }
}
