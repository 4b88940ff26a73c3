/*
 * When a notice dialog closes, reports success "0" to the main-device listener held in
 * MdeviceCache and finishes the activity. If no such listener is registered, it instead opens the
 * phone-number page through MdeviceAccountBridge.jumpToPhoneNumberPage, using the phone and area
 * code captured at construction.
 */
package app.account.ui2;

import android.content.DialogInterface;

import com.iqiyi.passportsdk.mdevice.IMainDeviceListener;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;

import org.velreren.android.video.ui.account.base.PBActivity;

final class MainDeviceDismissListener implements DialogInterface.OnDismissListener {

    final String phoneNumber;
    final String areaCode;
    final PBActivity activity;

    MainDeviceDismissListener(PBActivity activity, String phoneNumber, String areaCode) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IMainDeviceListener listener = MdeviceCache.get().getMainDeviceListener();
        if (listener != null) {
            // The listener is read at dismissal time, not at construction, so whichever listener
            // is registered when the dialog closes decides the path.
            listener.onSuccess("0");

            activity.finish();
        } else {
            MdeviceAccountBridge.jumpToPhoneNumberPage(activity, phoneNumber, areaCode);
        }
    }
}
