/*
 * Finishes setting the avatar once the server accepts the new icon URL. On success it updates the
 * cached user and each UI piece that is still alive. Success and failure both close the loading
 * bar and refill the nickname field.
 */
package app.passport.editinfo;

import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;

import java.lang.ref.SoftReference;

import org.velreren.android.video.ui.account.base.PBActivity;

import app.util.PassportSpStore;
import passport.core.PassportApi2;
import passport.res.PsdkStringRes;

final class AvatarSetCallback implements ICallback<Void> {
    final String avatarUrl;
    final String nickname;

    /**
     * The activity and views are held through soft references. Each one is checked before use, so
     * a callback that arrives after the screen is gone skips that part.
     */
    final SoftReference activityRef;
    final SoftReference avatarViewRef;
    final SoftReference textViewRef;
    final SoftReference editTextRef;

    AvatarSetCallback(SoftReference activityRef, String avatarUrl, SoftReference avatarViewRef, SoftReference textViewRef, SoftReference editTextRef, String nickname) {
        this.activityRef = activityRef;
        this.avatarUrl = avatarUrl;
        this.avatarViewRef = avatarViewRef;
        this.textViewRef = textViewRef;
        this.editTextRef = editTextRef;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(Void obj) {
        if (this.activityRef != null && this.activityRef.get() != null) {
            PBActivity activity = (PBActivity) this.activityRef.get();
            activity.dismissLoadingBar();
        }
        PassportSpStore.setNeedIcon(false);
        UserInfo userInfo = PassportApi2.cloneUserInfo();
        // Calls equals on avatarUrl, so avatarUrl must not be null. The cached user is replaced
        // only when the icon actually differs.
        if (!avatarUrl.equals(PassportApi2.user().getLoginResponse().icon)) {
            // Edits a clone and then installs it with setCurrentUser, rather than changing the
            // current user object in place.
            userInfo.getLoginResponse().icon = avatarUrl;
            PassportApi2.setCurrentUser(userInfo);
        }
        if (this.avatarViewRef != null && this.avatarViewRef.get() != null) {
            ((ImageView) this.avatarViewRef.get()).setImageURI(Uri.parse(avatarUrl));
        }
        if (this.textViewRef != null && this.textViewRef.get() != null) {
            ((AvatarEditView) this.textViewRef.get()).showMessage(avatarUrl);
        }
        // Only the reference is checked here. The value from get() goes to fillEditText even if it
        // is null.
        if (this.editTextRef != null) {
            PersonalAvatarEditor.fillEditText((EditText) this.editTextRef.get(), this.nickname);
        }
    }

    @Override
    public void onFailed(Object obj) {
        if (this.activityRef != null && this.activityRef.get() != null) {
            PBActivity activity = (PBActivity) this.activityRef.get();
            activity.dismissLoadingBar();
        }
        // Uses the application context, so the toast still shows after the activity has been
        // released.
        PToast.toast(PassportApi2.app(), PsdkStringRes.psdk_tips_upload_avator_failure);
        if (this.editTextRef != null) {
            PersonalAvatarEditor.fillEditText((EditText) this.editTextRef.get(), this.nickname);
        }
    }
}
