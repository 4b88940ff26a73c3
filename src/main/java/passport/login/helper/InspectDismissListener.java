/*
 * Dismiss listener attached to the level-3 inspect failure dialog; it finishes the given activity
 * when the dialog closes.
 */
package passport.login.helper;

import android.content.DialogInterface;

import com.velreren.video.wxapi.WXEntryActivity;

import org.velreren.android.video.ui.account.base.PBActivity;

class InspectDismissListener implements DialogInterface.OnDismissListener
{
    final RegisterLoginHelper helper;
    final PBActivity activity;

    InspectDismissListener(RegisterLoginHelper helper, PBActivity activity)
    {
        this.helper = helper;
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog)
    {
        // Only a WXEntryActivity host is finished; any other activity stays open after the dialog
        // goes away.
        if ((this.activity instanceof WXEntryActivity)) {
            this.activity.finish();
        }
    }
}
