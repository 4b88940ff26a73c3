package app.bankcard.bind2;

import android.view.View;

/**
 * Notifies the owner of the click and forwards it to the owner's presenter.
 */
class RetryClickListener implements View.OnClickListener {
    final BankCardPayFragment owner;


    RetryClickListener(BankCardPayFragment owner) {
        this.owner = owner;

    }

    /**
     * reportHighlyVerify runs before the presenter handles the confirm click.
     */
    @Override
    public void onClick(View v) {
        owner. reportHighlyVerify();
        owner.presenter.submitCardInfo();

    }
}
