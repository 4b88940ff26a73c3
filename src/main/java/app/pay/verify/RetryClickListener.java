/*
 * Retry handler: hides the empty view, shows the default loading indicator, then asks the
 * presenter to fetch its data again.
 */
package app.pay.verify;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SecuritySettingFragment fragment;

    RetryClickListener(SecuritySettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.hideEmptyView();
        fragment.showDefaultLoading();
        fragment.presenter.getData();
    }

}
