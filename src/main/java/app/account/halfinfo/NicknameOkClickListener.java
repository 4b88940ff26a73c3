/*
 * Validates and submits the nickname. The pingback is logged on every tap, including rejected
 * ones. A name whose PsdkUtils.getTextLength falls outside 4 to 30 is rejected with a toast, and
 * otherwise the keyboard is hidden and the save request starts.
 */
package app.account.halfinfo;

import android.view.View;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import app.account.ui.KeyboardUtils2;
import app.passport.core.R;
import app.util.PingbackSender;

import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

class NicknameOkClickListener implements View.OnClickListener {

    final NicknameEditFragment2 fragment;

    NicknameOkClickListener(NicknameEditFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL("psprt_nkic_ok", fragment.getPingbackKey());
        String nickname = fragment.nicknameController.nameEdit.getText().toString();
        boolean validate = true;

        int length = PsdkUtils.getTextLength(nickname);
        // Both ends are allowed: lengths 4 and 30 pass, while 3 or 31 is rejected.
        if (length < 4 || length > 30) {
            validate = false;
            PToast.toast(fragment.activity, R.string.psdk_half_info_nickname_must_be_legal);
        }

        if (!validate) {
            return;
        }

        KeyboardUtils2.hideSoftKeyboard(fragment.activity, fragment.nicknameController.nameEdit);
        fragment.showLoading();
        // The nickname goes as the first argument and is also given to the callback, which writes
        // it into the current user on success.
        PassportExtraApi.updateLiteUserInfo(nickname, "", "", "", "", "", new NicknameSaveCallback2(this, nickname));
    }
}
