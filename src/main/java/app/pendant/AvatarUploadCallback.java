/*
 * Handles the reply to the icon-change request made after an avatar file upload. On success it
 * passes the uploaded URL to the fragment's showMessage, which stores the URL and leaves the page.
 * On failure it hides the loading bar and toasts the String error, or the default failure text.
 */
package app.pendant;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;

import passport.core.PassportApi2;
import app.passport.core.res.PsdkStringRes;

class AvatarUploadCallback implements ICallback<Void> {
    final PendantHandleFragment fragment;
    final String avatarUrl;

    AvatarUploadCallback(PendantHandleFragment pendanthandlefragment, String s) {
        this.fragment = pendanthandlefragment;
        avatarUrl = s;
    }

    @Override
    public void onFailed(Object obj) {
        // Skips all UI work once the fragment is no longer added.
        if(!fragment.isAdded()){
            return;
        }
        this.fragment.activity.dismissLoadingBar();
        if (obj instanceof String) {
            PToast.toast(PassportApi2.app(), (String) obj);
            return;
        } else {
            PToast.toast(PassportApi2.app(), this.fragment.activity.getString(PsdkStringRes.psdk_tips_upload_avator_failure));
            return;
        }
    }

    @Override
    public void onSuccess(Void void1) {
        this.fragment.showMessage(avatarUrl);
    }
}
