/*
 * Runnable that empties the activity's container and hides it; WFinanceActivity posts it 500 ms
 * after a back press.
 */
package com.iqiyi.pay.finance.activities;

import android.view.View;

class ContainerClearTask implements Runnable {
    final WFinanceActivity activity;

    ContainerClearTask(WFinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.container.removeAllViews();
        activity.container.setVisibility(View.GONE);
    }
}
