/*
 * Its only effect is hiding the upgrade fragment's keyboard when its view is clicked.
 */
package app.pay.withdraw.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PlusUpgradeFragment fragment;

    RetryClickListener(PlusUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard();
    }
}
