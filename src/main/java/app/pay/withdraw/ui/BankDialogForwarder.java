/*
 * Relays the bank-choice dialog's callbacks to the fragment's bank view, reached through the
 * owning UpgradeBankCallback: a cancel resets the view, and a selection passes its code, name and
 * list index into it.
 */
package app.pay.withdraw.ui;

import com.iqiyi.finance.smallchange.plus.view.ChooseBankDialog;

class BankDialogForwarder implements ChooseBankDialog.OnChooseBankCallback {
    final UpgradeBankCallback owner;

    BankDialogForwarder(UpgradeBankCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.owner.bankView.reset();
    }

    @Override
    public void onBankSelected(String bankCode, String bankName, final int index) {
        owner.owner.bankView.setCardInfo(bankCode, bankName, index);
    }
}
