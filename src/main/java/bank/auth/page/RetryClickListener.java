package bank.auth.page;

import android.view.View;

/**
 * Reopens the bank card dialog without notifying the view model.
 */
class RetryClickListener implements View.OnClickListener {
    final BaseBankCardAuthFragment owner;

    RetryClickListener(BaseBankCardAuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showBankCardDialog();
    }
}
