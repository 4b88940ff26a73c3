package app.pay.withdraw.ui;

import android.view.View;

import app.colors.ResourceIds;

/**
 * Posted action. profit_next_btn opens the profit layout, and any other view calls
 * updateBottomLayout(false). It does nothing once the fragment is inactive.
 */
class ProfitNextRunnable implements Runnable {
    final WithdrawFragment fragment;
    final View view;

    ProfitNextRunnable(WithdrawFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        if (fragment.isActive()) {
            if (view.getId() == ResourceIds.profit_next_btn) {
                fragment.showProfitLayout();
            } else {
                fragment.updateBottomLayout(false);
            }
        }
    }
}
