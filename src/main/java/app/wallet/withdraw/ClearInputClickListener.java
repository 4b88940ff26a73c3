/*
 * On click, closes the risk dialog and resets its state, nulling the SMS code input and clearing
 * the saved sms key.
 */
package app.wallet.withdraw;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final PayPasswordPresenter2 page;

    ClearInputClickListener(PayPasswordPresenter2 page) {
        this.page = page;
    }

    @Override
    public void onClick(final View v) {
        page.dismissRiskDialog();
        page.smsCodeInput = null;
        page.smsKey = "";
    }
}
