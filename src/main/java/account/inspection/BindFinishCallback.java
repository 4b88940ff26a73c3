/*
 * Ends a phone bind or change after an auth-cookie login refresh. Failure, network error and
 * success all run the same finish step with the stored activity and bind flag, so the page is left
 * whatever the login result.
 */
package account.inspection;

import com.iqiyi.passportsdk.register.RequestCallback;

import org.velreren.android.video.ui.account.base.PBActivity;

final class BindFinishCallback implements RequestCallback {
    final PBActivity activity;
    final boolean isPhoneBind;

    BindFinishCallback(final PBActivity activity, final boolean isPhoneBind) {
        this.activity = activity;
        this.isPhoneBind = isPhoneBind;
    }

    public void onFailed(final String s, final String s2) {
        InspectHelper.finishPhoneBind(this.activity, this.isPhoneBind);
    }

    public void onNetworkError() {
        InspectHelper.finishPhoneBind(this.activity, this.isPhoneBind);
    }

    public void onSuccess() {
        InspectHelper.finishPhoneBind(this.activity, this.isPhoneBind);
    }
}
