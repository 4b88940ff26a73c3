/*
 * Click listener that BankCardFragment attaches to the bottom tip in edit mode 258; a click asks
 * that fragment to show its bank card dialog.
 */
package app.pay.withdraw.ui;

import android.view.View;

class ChangeBankClickListener implements View.OnClickListener {
    final BankCardFragment bankFragment;

    ChangeBankClickListener(BankCardFragment bankFragment) {
        this.bankFragment = bankFragment;
    }

    @Override
    public void onClick(View view) {
        bankFragment.showBankCardDialog();
    }
}
