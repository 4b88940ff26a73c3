/*
 * Closes the upgrade fragment's loading dialog when its view is clicked, and does nothing else.
 */
package app.pay.withdraw.ui;

import android.view.View;

class LoadingDismissClickListener implements View.OnClickListener {
    final PlusUpgradeFragment fragment;

    LoadingDismissClickListener(PlusUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissLoading();
    }
}
