/*
 * Result handler for a verification step. Failure dismisses the loading bar and shows the message;
 * success finishes the verify flow. When the page action is 12, success first sets
 * bindPhoneEqualsMobile.
 */
package account.inspection;

import app.login.verify.ResultCallback;

    class ProcessResultCallback implements ResultCallback {
        public void onFailed(final String s, final String s2) {
            this.fragment.activity.dismissLoadingBar();
            this.fragment.showMessage(s2);
        }
        
        public void onSuccess(final String s) {
            if (this.fragment.pageAction == 12) {
                this.fragment.bindPhoneEqualsMobile = true;
            }
            this.fragment.finishVerifyFlow();
        }
        
        final PhoneSafetyInspectionUI fragment;

        ProcessResultCallback(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
