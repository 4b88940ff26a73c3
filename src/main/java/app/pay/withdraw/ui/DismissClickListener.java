/*
 * Click handler that closes the fragment's loading dialog and then moves input focus back to the
 * bank view's card field.
 */
package app.pay.withdraw.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PlusUpgradeFragment owner;

    DismissClickListener(PlusUpgradeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissLoading();
        owner.bankView.requestCardFocus();
    }
}
