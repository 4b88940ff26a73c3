/*
 * Acts when the risk dialog's SMS code field gains focus. It clears the alternate-IME flag on the
 * presenter's dialog window, ignores loss of focus, and leaves a dialog that has no window yet
 * untouched.
 */
package app.bankcard.bind;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class SoftInputFocusListener implements View.OnFocusChangeListener {
    final BankCardPayPresenterImpl presenter;

    SoftInputFocusListener(BankCardPayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Window window = presenter.dialog.getWindow();
            if (window != null) {
                // allow the soft keyboard to show for the dialog's input
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }
    }
}
