/*
 * Dismisses the city picker and then tells its listener, if any, that no city was picked.
 */
package app.passport.editinfo;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CityPickerPopup dialog;

    CancelClickListener(CityPickerPopup dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.dialog.listener != null) {
            this.dialog.listener.onCityPicked(false);
        }
    }
}
