/*
 * Click handler on the phone number page that opens the verify-phone page, passing the logged-in
 * user's area code and phone number under the same keys the phone number page reads from its extra
 * data.
 */
package account.security.ui;

import android.os.Bundle;
import android.view.View;

import org.velreren.android.video.ui.account.UiId;

import passport.core.PassportUtils;

class VerifyPhoneClickListener implements View.OnClickListener{
    final PhoneNumberFragment fragment;

    VerifyPhoneClickListener(PhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final Bundle bundle = new Bundle();
        bundle.putString("areaCode", PassportUtils.getUserPhoneAreaCode());
        bundle.putString("phoneNumber", PassportUtils.getUserPhone());
        fragment.activity.showPage(UiId.VERIFY_PHONE_NUM.ordinal(), bundle);
    }
}
