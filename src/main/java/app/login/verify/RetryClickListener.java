/*
 * Click listener for the phone choice dialog. It keeps the activity, phone, code, token and extra
 * value captured when the dialog was built, and on click passes them unchanged to
 * VerifyPhoneHelper.switchLogin.
 */
package app.login.verify;

import android.view.View;

import org.velreren.android.video.ui.account.base.PBActivity;

class RetryClickListener implements View.OnClickListener {
    final VerifyPhoneHelper owner;
    final PBActivity activity;
    final String phone;
    final String code;
    final String token;
    final String extra;

    RetryClickListener(VerifyPhoneHelper helper, PBActivity activity, String phone, String code, String token, String extra) {
        this.owner = helper;
        this.activity = activity;
        this.phone = phone;
        this.code = code;
        this.token = token;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        owner.switchLogin(activity, phone, code, token, extra);
    }
}
