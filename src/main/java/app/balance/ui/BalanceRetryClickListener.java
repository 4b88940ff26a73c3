/*
 * Retry handler for the balance page's empty view: it hides the view, shows loading and asks the
 * presenter to fetch the balance again.
 */
package app.balance.ui;

import android.view.View;

class BalanceRetryClickListener implements View.OnClickListener {
    final MyBalanceFragment page;

    BalanceRetryClickListener(MyBalanceFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        this.page.hideEmptyView();
        this.page.showLoading2();
        this.page.presenter.getData();
    }
}
