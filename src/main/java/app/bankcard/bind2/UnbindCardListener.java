/*
 * Copies the password check outcome into UnbindBankCardFragment.needRefresh, which that fragment's
 * next onResume reads and clears.
 */
package app.bankcard.bind2;

import app.pay.security.paycode.PasswordPresenter.ResultListener2;

class UnbindCardListener implements ResultListener2 {
    final UnbindBankCardFragment owner;

    UnbindCardListener(UnbindBankCardFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(boolean succeeded) {
        owner.needRefresh = succeeded;
    }
}
