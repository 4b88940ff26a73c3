/*
 * Retry handler for the card-list error view: it hides the empty view and asks the presenter to
 * load cards again.
 */
package app.bankcard.bind2;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {

    final BankCardListFragment2 fragment;

    RetryClickListener2(BankCardListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideEmptyView();
        fragment.presenter.getData();
    }
}
