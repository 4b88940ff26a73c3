package bank.auth.page;

import android.view.View;

/**
 * Dismisses loading first, then reports the back press to the view model.
 */
class CancelClickListener implements View.OnClickListener {
    final BaseBankCardAuthFragment owner;

    CancelClickListener(BaseBankCardAuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissLoading();
        owner.viewModel.onBackPressed();
    }
}
