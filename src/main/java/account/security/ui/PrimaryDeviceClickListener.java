/*
 * Keeps the safety page only so that a tap can hand the page's activity to
 * PhonePrimaryDeviceUI.launch; nothing is read or changed here.
 */
package account.security.ui;

import android.view.View;

class PrimaryDeviceClickListener implements View.OnClickListener {
    final AccountSafetyFragment page;

    PrimaryDeviceClickListener(AccountSafetyFragment page) {
        this.page = page;
    }

    /**
     * Opens the primary-device page (master-device mode only).
     */
    @Override
    public void onClick(View v) {
        PhonePrimaryDeviceUI.launch(page.activity);
    }
}
