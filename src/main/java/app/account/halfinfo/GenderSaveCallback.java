/*
 * Handles the server reply to the gender save started by GenderOkClickListener. A reply of exactly
 * success writes fragment.gender into the user info and calls onGenderSaved. A reply starting with
 * P00181 opens an error dialog, and any other reply or a network failure only shows a toast.
 */
package app.account.halfinfo;

import android.text.TextUtils;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;

import psdk.ui.dialog.PassportDialogs;
import app.passport.core.R;
import passport.core.PassportApi2;

class GenderSaveCallback implements ICallback<String> {

    final GenderOkClickListener listener;

    GenderSaveCallback(GenderOkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result) {
        // Nothing runs once the fragment has left its activity, so no views or toasts are touched
        // after that.
        if (!listener.fragment.isAdded()) {
            return;
        }
        listener.fragment.dismissLoading();
        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
            UserInfo userInfo = PassportApi2.cloneUserInfo();
            // The user info from cloneUserInfo is edited and then passed to setCurrentUser.
            userInfo.getLoginResponse().gender = listener.fragment.gender;
            PassportApi2.setCurrentUser(userInfo);

            PToast.toast(listener.fragment.activity, R.string.psdk_half_info_save_success);
            listener.fragment.onGenderSaved();
        } else if (result != null && result.startsWith("P00181")) {
            // the message to show follows the '#'
            int position = result.indexOf("#");
            // For P00181#text the dialog shows text; with no '#', indexOf returns -1 and the full
            // reply is shown.
            PassportDialogs.showErrorDialog(listener.fragment.activity, result.substring(position + 1), null);
        } else {
            PToast.toast(listener.fragment.activity, R.string.psdk_half_info_save_failed);
        }
    }

    @Override
    public void onFailed(Object o) {
        if (!listener.fragment.isAdded()) {
            return;
        }
        listener.fragment.dismissLoading();
        PToast.toast(listener.fragment.activity, R.string.psdk_tips_network_fail_and_try);
    }
}
