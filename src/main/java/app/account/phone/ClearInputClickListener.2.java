package app.account.phone;

import android.view.View;

/**
 * Empties the field; the text watcher then hides this button and disables submit.
 */
class ClearInputClickListener implements View.OnClickListener {
    final SetPasswordFragment fragment;

    ClearInputClickListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.passwordInput.setText("");
    }
}
