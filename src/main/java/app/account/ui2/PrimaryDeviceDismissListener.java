/*
 * When the dialog opened by MdeviceAccountBridge.showPageWithInfo closes, shows the PRIMARYDEVICE
 * page with animation. The page receives the area code and phone number captured at construction,
 * under the bundle keys areaCode and phoneNumber.
 */
package app.account.ui2;

import android.content.DialogInterface;
import android.os.Bundle;

import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

class PrimaryDeviceDismissListener implements DialogInterface.OnDismissListener {

    final MdeviceAccountBridge presenter;
    final String areaCode;
    final String phoneNumber;
    final PUIPageActivity activity;

    PrimaryDeviceDismissListener(MdeviceAccountBridge presenter, String areaCode, String phoneNumber, PUIPageActivity activity) {
        this.presenter = presenter;
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        activity.showPageWithAnimation(UiId.PRIMARYDEVICE.ordinal(), true, bundle);
    }
}
