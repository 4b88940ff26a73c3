/*
 * Ends a save started by EditInfoFragment.saveInfo. A success reply shows a success bar and writes
 * the non-empty nickname, birthday and gender into a clone of the current user info, which then
 * becomes the current user. A P00181 reply opens an error dialog, any other reply is shown as
 * failure text, and a network failure shows a retry tip. Nothing runs once the fragment is
 * detached.
 */
package app.passport.editinfo;

import android.text.TextUtils;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.video.ui.account.R;

import psdk.ui.dialog.PassportDialogs;
import passport.core.PassportApi2;

class SaveInfoCallback implements ICallback<String> {
    final String birthday;
    final EditInfoFragment outerFragment;
    final String gender;
    final String nickname;

    SaveInfoCallback(EditInfoFragment outerFragment, String nickname, String birthday, String gender) {
        this.outerFragment = outerFragment;
        this.nickname = nickname;
        this.birthday = birthday;
        this.gender = gender;
    }

    public void onSuccess(String result) {
        if (!this.outerFragment.isAdded()) {
            return;
        }
        // Only the exact text success counts; an empty or null reply falls through to the last
        // branch.
        if (!TextUtils.isEmpty(result) && result.equals("success")) {
            this.outerFragment.activity.dismissLoadingBar(true, "保存成功", new UploadProgressListener(this));
            UserInfo info = PassportApi2.cloneUserInfo();
            // Each empty value leaves its cached field unchanged.
            if (!TextUtils.isEmpty(this.nickname)) {
                info.getLoginResponse().uname = this.nickname;
            }
            if (!TextUtils.isEmpty(this.birthday)) {
                info.getLoginResponse().birthday = this.birthday;
            }
            if (!TextUtils.isEmpty(this.gender)) {
                info.getLoginResponse().gender = this.gender;
            }
            PassportApi2.setCurrentUser(info);
        } else if (result != null && result.startsWith("P00181")) {
            // the message to show follows the '#' separator
            int index = result.indexOf('#');
            this.outerFragment.activity.dismissLoadingBar();
            // Without a '#', substring(0) shows the whole reply; no dismiss listener is passed,
            // unlike InfoSaveCallback.
            PassportDialogs.showErrorDialog(this.outerFragment.activity, result.substring(index + 1), null);
        } else {
            // The raw reply, possibly null, becomes the failure text.
            this.outerFragment.activity.dismissLoadingBar(false, result, null);
        }
    }

    public void onFailed(Object object) {
        if (this.outerFragment.isAdded()) {
            this.outerFragment.activity.dismissLoadingBar(false, this.outerFragment.getString(R.string.psdk_tips_network_fail_and_try), null);
        }
    }
}
