/*
 * Handles the result of an avatar request for the edit page, and every outcome first hides the
 * activity's loading bar. On success it reads original_icon and pendant from the response's data
 * object and opens the pendant page, or calls onAvatarClicked instead when pendants are disabled.
 * A failure also calls onAvatarClicked, while a network error only shows a toast.
 */
package app.passport.editinfo;

import com.iqiyi.passportsdk.register.IAuthCallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.json.JSONObject;

import app.passport.core.res.PsdkStringRes;
import app.pendant.PendantUtil;

class IconUploadCallback implements IAuthCallback<JSONObject> {
    final PhoneEditPersonalInfoUI owner;

    IconUploadCallback(PhoneEditPersonalInfoUI phoneEditPersonalInfoUI) {
        owner = phoneEditPersonalInfoUI;
    }

    @Override
    public void onSuccess(JSONObject response) {
        owner.activity.dismissLoadingBar();
        JSONObject data = response.optJSONObject("data");
        String originalIcon = data.optString("original_icon");
        String pendant = data.optString("pendant");
        if (PendantUtil.isPendantDisabled()) {
            owner.onAvatarClicked();
        } else {
            owner.openPendantPage(originalIcon, pendant);
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        owner.activity.dismissLoadingBar();
        owner.onAvatarClicked();
    }

    @Override
    public void onNetworkError() {
        owner.activity.dismissLoadingBar();
        PToast.toast(owner.activity, owner.getString(PsdkStringRes.psdk_net_err));
    }
}
