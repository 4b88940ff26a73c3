/*
 * Result of the SIM check started by fetchHiddenPhone: success stores the hidden number and
 * submits it via changePhoneNumber; failure hides the loading bar and returns to normal entry.
 */
package ui.phonechange;

import app.login.verify.ResultCallback;

class PhoneTokenCallback implements ResultCallback {
    final PhoneChangeFragment fragment;

    PhoneTokenCallback(PhoneChangeFragment phoneChangeFragment) {
        fragment = phoneChangeFragment;
    }

    @Override
    public void onFailed(String code, String msg) {
        fragment.activity.dismissLoadingBar();
        fragment.showNormalVerify();
    }

    @Override
    public void onSuccess(String hiddenPhoneNum) {
        fragment.hiddenPhoneNum = hiddenPhoneNum;
        fragment.changePhoneNumber(fragment.activity, hiddenPhoneNum);
    }
}
