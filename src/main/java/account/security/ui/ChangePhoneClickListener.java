/*
 * Click handler that opens the change-phone page from the phone number page, passing a bundle with
 * isMdeviceChangePhone set to true.
 */
package account.security.ui;

import android.os.Bundle;
import android.view.View;

import org.velreren.android.video.ui.account.UiId;

class ChangePhoneClickListener implements View.OnClickListener{
    final PhoneNumberFragment fragment;

    ChangePhoneClickListener(PhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMdeviceChangePhone", true);
        fragment.activity.showPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }
}
