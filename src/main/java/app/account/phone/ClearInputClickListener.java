/*
 * Click listener that empties the password field of the given set-password page. The field is read
 * at click time, so it must already be bound.
 */
package app.account.phone;

import android.view.View;

/**
 * 清空输入框
 *
 */
class ClearInputClickListener implements View.OnClickListener {
    private final SetPasswordFragment fragment;

    ClearInputClickListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.passwordInput.setText(null);
    }
}
