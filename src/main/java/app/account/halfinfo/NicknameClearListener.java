/*
 * Clear-button handler for NicknameEditFragment: it empties the name field and hides both the
 * clear icon and the character count; it sends no pingback.
 */
package app.account.halfinfo;

import android.view.View;

/**
 * 自定义修改昵称页面 点击清空输入按钮事件
 */
class NicknameClearListener implements View.OnClickListener {

    //自定义修改昵称的页面类
    final NicknameEditFragment nicknamePage;


    NicknameClearListener(NicknameEditFragment page) {
        nicknamePage = page;
    }

    @Override
    public void onClick(View v) {
        nicknamePage.editor.nameEdit.setText("");
        nicknamePage.editor.clearIcon.setVisibility(View.INVISIBLE);
        nicknamePage.editor.countText.setVisibility(View.INVISIBLE);
    }
}
