/*
 * Handles the logout confirm button: calls the fragment's click listener with a null view when one
 * is set, then dismisses the fragment.
 */
package psdk.ui.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final LogoutFragment fragment;

    ConfirmClickListener(LogoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.clickListener != null) {
            fragment.clickListener.onClick(null);
        }

        fragment.dismiss();
    }
}
