package app.account.phone2;

import app.account.ui.AccountFlowHelper;

/**
 * Opens the keyboard on the box that is current when run, not when created.
 */
class DelayedSecurityCheckRunnable implements Runnable {
    
    final VerifyCodeFragment fragment;

    DelayedSecurityCheckRunnable(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AccountFlowHelper.showKeyboard(fragment.inputHelper.getCurrentBox(), fragment.activity);
    }
}
