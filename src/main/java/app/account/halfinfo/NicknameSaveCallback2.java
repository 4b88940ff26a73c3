/*
 * Handles the reply to the nickname save. A reply of exactly success marks the controller as
 * editing, writes the nickname into the user info from cloneUserInfo and calls proceedAfterSave.
 * Other replies are checked in order: P00181 prefix, then P00600, then empty, then anything else,
 * and each gets its own feedback.
 */
package app.account.halfinfo;

import android.view.View;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;

import psdk.ui.dialog.PassportDialogs;
import app.passport.core.R;
import passport.core.PassportApi2;
import app.util.CommonUtils2;

class NicknameSaveCallback2 implements ICallback<String> {

    final NicknameOkClickListener clickListener;
    final String nickname;

    NicknameSaveCallback2(NicknameOkClickListener clickListener, String nickname) {
        this.clickListener = clickListener;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(String result) {
        // Nothing runs once the fragment has left its activity.
        if (!clickListener.fragment.isAdded()) {
            return;
        }
        clickListener.fragment.dismissLoading();
        if (!CommonUtils2.isEmpty(result) && "success".equals(result)) {
            // Marking the controller as editing makes a later close finish the activity instead of
            // returning to LiteInfoDefaultFragment.
            clickListener.fragment.nicknameController.setEditing(true);
            UserInfo userInfo = PassportApi2.cloneUserInfo();
            userInfo.getLoginResponse().uname = nickname;
            PassportApi2.setCurrentUser(userInfo);

            PToast.toast(clickListener.fragment.activity, R.string.psdk_half_info_save_success);
            clickListener.fragment.proceedAfterSave();
        } else if (result != null && result.startsWith("P00181")) {
            // the message to show follows the '#'
            int position = result.indexOf("#");
            // For example, P00181#text shows text; dismissing the dialog finishes the activity
            // through NicknameDismissListener.
            PassportDialogs.showErrorDialog(clickListener.fragment.activity,
                result.substring(position + 1), new NicknameDismissListener(this));
        } else if ("P00600".equals(result)) {
            // This reply shows the tip view under the field instead of a toast.
            clickListener.fragment.nicknameController.tipText.setVisibility(View.VISIBLE);
        } else if (CommonUtils2.isEmpty(result)) {
            PToast.toast(clickListener.fragment.activity, R.string.psdk_half_info_save_failed);
        } else {
            // Any other non-empty reply is shown to the user exactly as received.
            PToast.toast(clickListener.fragment.activity, result);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (!clickListener.fragment.isAdded()) {
            return;
        }
        clickListener.fragment.dismissLoading();
        PToast.toast(clickListener.fragment.activity, R.string.psdk_tips_network_fail_and_try);
    }
}
