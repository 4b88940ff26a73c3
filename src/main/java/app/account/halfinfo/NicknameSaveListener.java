/*
 * Save-button handler for NicknameEditFragment: it checks the name length, then shows loading and
 * sends the update with a callback that keeps the submitted name.
 */
package app.account.halfinfo;

import android.view.View;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import app.util.PingbackSender;
import passport.res.PsdkStringRes;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

/**
 * 自定义修改昵称页面的保存按钮点击事件
 */
class NicknameSaveListener implements View.OnClickListener {

    //自定义修改昵称的页面类
    final NicknameEditFragment nicknamePage;


    NicknameSaveListener(NicknameEditFragment page) {
        nicknamePage = page;
    }

    @Override
    public void onClick(View v) {
        String newName = nicknamePage.editor.nameEdit.getText().toString();
        int nameLength = PsdkUtils.getTextLength(newName);
        boolean isAllValid = false;
        // Length comes from PsdkUtils.getTextLength, not String.length. Values 4 through 30 pass;
        // anything else gets a toast, and nothing is sent or logged.
        if (nameLength < 4 || nameLength > 30) {
            PToast.toast(nicknamePage.activity, PsdkStringRes.psdk_half_info_nickname_must_be_legal);
        } else {
            isAllValid = true;
        }
        if (!isAllValid) {
            return;
        }

        nicknamePage.showLoading();
        // Only the nickname argument is filled; the other five are passed as empty strings.
        PassportExtraApi.updateLiteUserInfo(newName, "", "", "", "", "", new NicknameSaveCallback(this, newName));
        PingbackSender.clickL("psprt_nkname_ok", "psprt_embed_nkname");
    }
}
