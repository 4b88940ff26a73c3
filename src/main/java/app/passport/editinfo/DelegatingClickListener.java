/*
 * Wraps a click listener for the city picker: the wrapped listener runs first, if present, then
 * the picker's listener is told a city was picked. The picker is not dismissed here.
 */
package app.passport.editinfo;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final CityPickerPopup dialog;

    DelegatingClickListener(CityPickerPopup dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        }
        if (this.dialog.listener != null) {
            this.dialog.listener.onCityPicked(true);
        }
    }
}
