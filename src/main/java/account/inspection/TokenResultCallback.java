/*
 * Either result leads to a delayed environment check, so the page goes on even when the token step
 * fails. Only success first stores the returned hidden phone number on the fragment.
 */
package account.inspection;

import app.login.verify.ResultCallback;

    class TokenResultCallback implements ResultCallback {
        public void onFailed(final String errorCode, final String errorMsg) {
            this.fragment.checkEnvWithDelay();
        }
        
        public void onSuccess(final String hiddenPhoneNum) {
            this.fragment.hiddenPhoneNum = hiddenPhoneNum;
            this.fragment.checkEnvWithDelay();
        }
        
        final PhoneSafetyInspectionUI fragment;

        TokenResultCallback(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
