/*
 * Confirm action of the verify-phone dialog: marks the login flow as from passport with value 2,
 * not third-party and not password login. It then opens the phone verification entrance page
 * through the host activity.
 */
package app.passport.editinfo;

import android.view.View;

import com.iqiyi.passportsdk.login.LoginFlow;

import org.velreren.android.video.ui.account.UiId;

class VerifyPhoneClickListener implements View.OnClickListener {
    final VerifyPhoneRequestCallback fragment;

    VerifyPhoneClickListener(VerifyPhoneRequestCallback fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        LoginFlow.get().setFromPassport(true, 2);
        LoginFlow.get().setThirdpartyLogin(false);
        LoginFlow.get().setPwdLogin(false);
        this.fragment.fragment.activity.showPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), null);
    }
}
