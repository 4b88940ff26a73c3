/*
 * When the dialog shown after a successful phone check is dismissed, runs the activity's back-key
 * handling. It reaches the activity through the YouthAppealPage held by PhoneCheckCallback.
 */
package app.passport.youthappeal;

import android.content.DialogInterface;

class AppealDismissListener implements DialogInterface.OnDismissListener {
    final PhoneCheckCallback page;

    AppealDismissListener(PhoneCheckCallback page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        page.page.activity.handleBackKey();
    }
}
