package bank.auth.page;

import android.view.View;

/**
 * Calls onRetry before reopening the bank card dialog.
 */
class ConfirmClickListener implements View.OnClickListener {
    final BaseBankCardAuthFragment owner;

    ConfirmClickListener(BaseBankCardAuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.viewModel.onRetry();
        owner.showBankCardDialog();
    }
}
