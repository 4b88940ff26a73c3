/*
 * OK button of the date picker popup. It reads year, month and day from the picker and passes them
 * to the supplied OnDateSetListener, dismisses the popup, then reports onDatePicked(true) when the
 * popup has a listener. The date is therefore delivered before the saved signal.
 */
package app.passport.editinfo;

import android.app.DatePickerDialog;
import android.view.View;

import psdk.view.PDatePicker;

class DateOkClickListener implements View.OnClickListener {
    final DatePickerPopup popup;
    final DatePickerDialog.OnDateSetListener listener;
    final PDatePicker picker;

    DateOkClickListener(DatePickerPopup datePickerPopup, DatePickerDialog.OnDateSetListener onDateSetListener, PDatePicker pDatePicker) {
        popup = datePickerPopup;
        listener = onDateSetListener;
        picker = pDatePicker;
    }

    @Override
    public void onClick(View view) {
        listener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        popup.dismiss();
        if (popup.listener != null) {
            popup.listener.onDatePicked(true);
        }
    }
}
