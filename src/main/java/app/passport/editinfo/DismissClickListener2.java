/*
 * Dismisses the city picker without notifying its listener, unlike CancelClickListener.
 */
package app.passport.editinfo;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final CityPickerPopup dialog;

    DismissClickListener2(CityPickerPopup dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
