/*
 * Routes a tap anywhere on the load-failure view to the fragment's onRetryClick, an empty hook
 * unless a subclass overrides it.
 */
package com.iqiyi.finance.wrapper.ui.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final TitleBarFragment fragment;

    RetryClickListener(TitleBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRetryClick();
    }
}
