package app.account.phone2;

import app.account.ui.AccountFlowHelper;

/**
 * Applies whatever code the input boxes hold when run, not when created.
 */
class DelayedSecurityCheckRunnable implements Runnable {
    
    final VerifyCodeFragment fragment;

    DelayedSecurityCheckRunnable(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AccountFlowHelper.applySmsCode(fragment.inputHelper.getSmsCode(), fragment.activity);
    }
}
