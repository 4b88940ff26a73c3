/*
 * Result of the one-key verification from startOnKeyVerify: failure hides the loading bar and
 * shows the failure dialog; success resubmits the fragment's stored hiddenPhoneNum.
 */
package ui.phonechange;

import app.login.verify.ResultCallback;

class VerifyCallback implements ResultCallback {
    final PhoneChangeFragment fragment;

    VerifyCallback(PhoneChangeFragment phoneChangeFragment) {
        fragment = phoneChangeFragment;
    }

    @Override
    public void onFailed(String code, String msg) {
        fragment.activity.dismissLoadingBar();
        fragment.showFailDialog(msg);
    }

    @Override
    public void onSuccess(String newPhone) {
        fragment.changePhoneNumber(fragment.activity, fragment.hiddenPhoneNum);
    }
}
