package bank.auth.page;

import android.view.View;

/**
 * Only dismisses loading. No view model call and no navigation.
 */
class LoadingDismissClickListener implements View.OnClickListener {
    final BaseBankCardAuthFragment owner;

    LoadingDismissClickListener(BaseBankCardAuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissLoading();
    }
}
