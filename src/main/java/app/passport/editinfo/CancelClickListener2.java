/*
 * Cancel button of the date picker popup. It reports onDatePicked(false) when the popup has a
 * listener, then dismisses the popup without passing any date on.
 */
package app.passport.editinfo;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final DatePickerPopup popup;

    CancelClickListener2(DatePickerPopup datePickerPopup) {
        popup = datePickerPopup;
    }

    @Override
    public void onClick(View view) {
        if (popup.listener != null) {
            popup.listener.onDatePicked(false);
        }
        popup.dismiss();
    }
}
