/*
 * Click handler that ignores the tapped view and calls the page's disableDeviceProtect on each
 * tap.
 */
package account.security.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final PhonePrimaryDeviceUI page;

    ActionClickListener(PhonePrimaryDeviceUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        this.page.disableDeviceProtect();
    }
}
