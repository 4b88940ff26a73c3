/*
 * Dismisses the date picker popup on a root layout tap, without notifying any DatePickerListener.
 */
package app.passport.editinfo;

import android.view.View;

class DismissClickListener3 implements View.OnClickListener {
    final DatePickerPopup popup;

    DismissClickListener3(DatePickerPopup datePickerPopup) {
        popup = datePickerPopup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
