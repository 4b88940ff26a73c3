/*
 * Submits the bank view's form, then disables its next button and re-enables it through
 * ButtonEnableRunnable 5000 ms later, so the button stays unclickable for those five seconds.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.os.Handler;
import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final UpgradeBankView view;

    SubmitClickListener(UpgradeBankView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.submit();
        view.nextButton.setButtonClickable(false);
        new Handler().postDelayed(new ButtonEnableRunnable(this), 5000);
    }
}
