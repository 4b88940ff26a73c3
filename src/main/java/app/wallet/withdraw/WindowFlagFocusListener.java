/*
 * Watches focus on a field of PayPasswordPresenter2's risk dialog. On gaining focus it clears
 * FLAG_ALT_FOCUSABLE_IM on that dialog's window; losing focus sets nothing back.
 */
package app.wallet.withdraw;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class WindowFlagFocusListener implements View.OnFocusChangeListener {
    final PayPasswordPresenter2 page;

    WindowFlagFocusListener(PayPasswordPresenter2 page) {
        this.page = page;
    }

    // Lets the soft keyboard show for the focused field inside the dialog.
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            // page.riskDialog must be non-null when focus arrives; only a null window is checked.
            Window window = page.riskDialog.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }
    }
}
