/*
 * Closes the owning logout fragment on click, without calling the fragment's click listener.
 */
package psdk.ui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final LogoutFragment fragment;

    CancelClickListener(LogoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
