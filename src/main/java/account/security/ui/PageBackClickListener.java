/*
 * Click handler that ignores the tapped view and opens the safe-inspect page through
 * PhonePrimaryDeviceUI, using the activity given at construction.
 */
package account.security.ui;

import android.view.View;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

final class PageBackClickListener implements View.OnClickListener {
    final PUIPageActivity activity;

    PageBackClickListener(PUIPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PhonePrimaryDeviceUI.openSafeInspectPage(this.activity);
    }
}
