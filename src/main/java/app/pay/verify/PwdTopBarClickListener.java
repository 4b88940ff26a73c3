/*
 * On click, hides the fragment's empty view, shows its loading indicator, then asks the fragment's
 * presenter to fetch data again.
 */
package app.pay.verify;

import android.view.View;

class PwdTopBarClickListener implements View.OnClickListener {
    final BankCardVerifyFragment fragment;

    PwdTopBarClickListener(BankCardVerifyFragment bankCardVerifyFragment) {
        this.fragment = bankCardVerifyFragment;
    }
    @Override
    public void onClick(View v) {
        this.fragment.hideEmptyView();
        this.fragment.showLoading2();
        this.fragment.presenter.getData();
    }
}
