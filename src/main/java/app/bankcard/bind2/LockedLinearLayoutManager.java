package app.bankcard.bind2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager held by a BankCardListFragment, with canScrollVertically() fixed to false.
 */
class LockedLinearLayoutManager extends LinearLayoutManager {
    final BankCardListFragment fragment;

    LockedLinearLayoutManager(BankCardListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    // Always false, so the list cannot be scrolled in this direction.
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
