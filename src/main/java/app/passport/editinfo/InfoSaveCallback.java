/*
 * Handles the reply of a personal-info save for PhoneEditPersonalInfoUI and forwards the outcome
 * to an optional caller callback. Success is reported through the loading bar's load listener, and
 * a P00181 reply through an error dialog's dismissal. Any other reply or a network failure ends in
 * onFailed; nothing happens once the fragment is detached.
 */
package app.passport.editinfo;

import android.text.TextUtils;

import com.iqiyi.passportsdk.external.http.ICallback;

import psdk.ui.dialog.PassportDialogs;
import app.passport.core.res.PsdkStringRes;

class InfoSaveCallback implements ICallback<String> {
    final ICallback callback;
    final PhoneEditPersonalInfoUI fragment;

    InfoSaveCallback(PhoneEditPersonalInfoUI fragment, ICallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void onSuccess(String code) {
        if (this.fragment.isAdded()) {
            if (!TextUtils.isEmpty(code) && "success".equals(code)) {
                this.fragment.activity.dismissLoadingBar(true, this.fragment.activity.getString(PsdkStringRes.psdk_half_info_save_success), new SaveSuccessLoadListener(this));
            } else if (code != null && code.startsWith("P00181")) {
                // the message to show follows the '#' separator
                int index = code.indexOf('#');
                this.fragment.activity.dismissLoadingBar();
                // Without a '#', indexOf gives -1 and substring(0) shows the whole code;
                // P00181#text shows text.
                PassportDialogs.showErrorDialog(this.fragment.activity, code.substring(index + 1), new SaveDismissListener(this));
            } else {
                // Other replies, including null, become the loading-bar text and are reported as
                // failure at once.
                this.fragment.activity.dismissLoadingBar(false, code, null);
                if (this.callback != null) {
                    this.callback.onFailed(null);
                }
            }
        }
    }

    public void onFailed(Object obj) {
        if (this.fragment.isAdded()) {
            this.fragment.activity.dismissLoadingBar(false, this.fragment.getString(PsdkStringRes.psdk_tips_network_fail_and_try), new SaveFailLoadListener(this));
        }
    }
}
