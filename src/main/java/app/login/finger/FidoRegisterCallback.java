/*
 * Handles the string result of FIDO registration, reaching the activity through the request
 * callback that created it. An empty result or "cancel" hides the loading bar and finishes the
 * activity, and any other value goes on to finger login registration.
 */
package app.login.finger;

import com.iqiyi.passportsdk.utils.PToast;

import app.util.CommonUtils2;
import app.util.PingbackSender;
import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.icommunication.Callback;

class FidoRegisterCallback extends Callback<String> {
    final FidoRegisterRequestCallback requestCallback;

    FidoRegisterCallback(FidoRegisterRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onSuccess(String uafResponse) {
        if (CommonUtils2.isEmpty(uafResponse)) {
            // Only the empty case shows a failure toast; "cancel" closes quietly apart from its
            // pingback.
            requestCallback.activity.dismissLoadingBar();
            // 提示设置指纹失败，关闭activity
            PToast.toast(requestCallback.activity, R.string.psdk_finger_set_failed);
            requestCallback.activity.finish();
        } else if ("cancel".equals(uafResponse)) {
            PingbackSender.click("psprt_cncl", "check_finger");
            requestCallback.activity.dismissLoadingBar();
            requestCallback.activity.finish();
        } else {
            // The non-empty response is passed on unchanged as the registration payload.
            FingerLoginHelper.registerFingerLogin(requestCallback.activity, uafResponse);
        }
    }
}
