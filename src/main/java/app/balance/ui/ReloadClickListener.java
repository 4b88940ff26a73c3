/*
 * Retry handler for RechargeFragment's empty view: it hides the view, shows loading, hides the
 * main content view and asks the presenter to fetch data again.
 */
package app.balance.ui;

import android.view.View;

import app.resource.ids.ViewIds;

class ReloadClickListener implements View.OnClickListener {
    final RechargeFragment fragment;

    ReloadClickListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.hideEmptyView();
        this.fragment.showLoading2();
        this.fragment.setViewVisible(ViewIds.sview, false);
        this.fragment.presenter.getData();
    }
}
