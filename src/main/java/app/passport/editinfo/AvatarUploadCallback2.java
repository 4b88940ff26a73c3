/*
 * Handles the server reply to an avatar upload. A non-empty icon field passes the avatar URL and
 * nickname to PersonalAvatarEditor.fetchUserAvatar, along with every soft reference, so the next
 * step can update the same UI. Missing data or a missing icon is reported as an upload failure.
 */
package app.passport.editinfo;

import android.widget.EditText;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;

import java.lang.ref.SoftReference;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;

import app.util.CommonUtils2;
import passport.core.PassportApi2;
import passport.res.PsdkStringRes;

final class AvatarUploadCallback2 implements ICallback<JSONObject> {
    final SoftReference activityRef;
    final SoftReference dialogRef;
    final SoftReference avatarViewRef;
    final SoftReference editTextRef;

    AvatarUploadCallback2(SoftReference activityRef,
                          SoftReference dialogRef,
                          SoftReference avatarViewRef,
                          SoftReference editTextRef) {
        this.activityRef = activityRef;
        this.dialogRef = dialogRef;
        this.avatarViewRef = avatarViewRef;
        this.editTextRef = editTextRef;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (data == null) {
            // A null body goes through the failure path. That path shows the generic network
            // toast, because null is not a String.
            onFailed(null);
            return;
        }
        // optString returns an empty string for missing keys, so a reply without an icon falls
        // into the else branch.
        String icon = data.optString("icon");
        String nickname = data.optString("nickname");
        if (!CommonUtils2.isEmpty(icon)) {
            PersonalAvatarEditor.fetchUserAvatar(activityRef, dialogRef, avatarViewRef, icon, editTextRef, nickname);
        } else {
            PBActivity activity = (PBActivity) activityRef.get();
            if (activity != null) {
                activity.dismissLoadingBar();
            }
            PToast.toast(PassportApi2.app(), PsdkStringRes.psdk_tips_upload_avator_failure);
            // Fills the nickname field even though the upload failed.
            PersonalAvatarEditor.fillEditText((EditText) editTextRef.get(), nickname);
        }
    }

    @Override
    public void onFailed(Object obj) {
        PBActivity activity = (PBActivity) activityRef.get();
        // With no live activity it returns without any toast.
        if (activity == null) {
            return;
        }
        activity.dismissLoadingBar();
        // A String failure is shown as given. Anything else gets the generic network-failure text.
        if (obj instanceof String) {
            PToast.toast(activity, (String) obj);
        } else {
            PToast.toast(activity, PsdkStringRes.psdk_tips_network_fail_and_try);
        }
    }
}
