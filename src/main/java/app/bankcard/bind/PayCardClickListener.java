/*
 * Keeps the pay reply it was built with and, when clicked, asks the pay presenter to show its risk
 * dialog for that same reply.
 */
package app.bankcard.bind;

import android.view.View;

import com.iqiyi.finance.security.bankcard.models.WBankCardPayModel;

class PayCardClickListener implements View.OnClickListener {
    final BankCardPayPresenterImpl presenter;
    final WBankCardPayModel model;

    PayCardClickListener(BankCardPayPresenterImpl presenter, WBankCardPayModel model) {
        this.presenter = presenter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        presenter.showRiskDialog(this.model);
    }
}
