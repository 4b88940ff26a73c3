/*
 * Runnable posted by VerifyEmailCodeFragment.scheduleFocus that shows the keyboard for the code
 * input box that is currently selected.
 */
package app.account.phone2;

import app.account.ui.AccountFlowHelper;

class FocusInputTask implements Runnable {
    final VerifyEmailCodeFragment fragment;

    FocusInputTask(VerifyEmailCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AccountFlowHelper.showKeyboard(fragment.codeInputHelper.getCurrentBox(), fragment.activity);
    }
}
