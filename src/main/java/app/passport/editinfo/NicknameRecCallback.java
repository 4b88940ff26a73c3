/*
 * When a recommended nickname is tapped, this copies it into the fragment's input field with the
 * cursor at its end. It then sends a click pingback carrying the entry's type and the page tag.
 */
package app.passport.editinfo;

import com.iqiyi.passportsdk.bean.NicknameRecInfo;

import app.util.PingbackSender;

class NicknameRecCallback implements NicknameAdapter.OnNicknameClickListener {

    final NicknameEditFragment page;

    NicknameRecCallback(NicknameEditFragment page) {
        this.page = page;
    }

    @Override
    public void onNicknameClick(NicknameRecInfo nicknameInfo) {
        page.inputEdit.setText(nicknameInfo.nickName);
        page.inputEdit.setSelection(nicknameInfo.nickName.length());
        PingbackSender.click(nicknameInfo.type, "nick_recommend", page.pageTag);
    }
}
