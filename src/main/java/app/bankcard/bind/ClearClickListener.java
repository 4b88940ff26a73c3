/*
 * On click, resets the pay presenter's SMS verification state: it closes the dialog, sets msgCode
 * to null and sets smsKey to an empty string.
 */
package app.bankcard.bind;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final BankCardPayPresenterImpl presenter;

    ClearClickListener(BankCardPayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        this.presenter.dismissDialog();
        this.presenter.msgCode = null;
        this.presenter.smsKey = "";
    }
}
