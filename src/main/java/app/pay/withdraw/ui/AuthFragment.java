/*
 * Gives a bank card list fragment, typed to BundleCallback, a factory. newInstance sets the bundle
 * as arguments only when it is non-null; all other behavior comes from BankCardListFragment.
 */
package app.pay.withdraw.ui;

import android.os.Bundle;

import ui.base.BaseFragment;
import bank.auth.page.BankCardListFragment;
import d.e.c.auth.contract.CardListView;
import recharge.contract.BundleCallback;

public class AuthFragment extends BankCardListFragment<BundleCallback> implements CardListView<BundleCallback> {
    public static BaseFragment newInstance(Bundle bundle) {
        AuthFragment authFragment = new AuthFragment();
        if (bundle != null) {
            authFragment.setArguments(bundle);
        }
        return authFragment;
    }
}
