/*
 * On click, hides the fragment's empty view, shows its loading indicator, then asks its presenter
 * to fetch the data again.
 */
package app.bankcard.bind2;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final BankCardListFragment outer;

    ReloadClickListener(BankCardListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.hideEmptyView();
        outer.showLoading2();
        outer.presenter.getData();
    }
}
