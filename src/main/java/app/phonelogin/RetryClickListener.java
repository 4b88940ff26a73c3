/*
 * Second listener of PhoneCheckCallback's protocol dialog; it resumes login through requestLogin
 * with true as the first argument.
 */
package app.phonelogin;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PhoneCheckCallback callback;

    RetryClickListener(PhoneCheckCallback checkCallback) {
        this.callback = checkCallback;
    }

    @Override
    public void onClick(View v) {
        this.callback.fragment.requestLogin(true, false);
    }
}
