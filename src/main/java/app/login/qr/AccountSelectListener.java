/*
 * Used by MultiAccountFragment as the multi-account dialog's dismiss callback, so closing that
 * dialog also leads to initViews.
 */
package app.login.qr;

import android.view.View;

/**
 * 点击后重新执行页面的 initViews
 */
class AccountSelectListener implements View.OnClickListener {
    final MultiAccountFragment owner;

    AccountSelectListener(MultiAccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.initViews();
    }
}
