/*
 * Item click listener that the card list fragment sets on each new adapter; it holds the fragment
 * but ignores every click, so tapping a row does nothing.
 */
package bank.auth.page;

import android.view.View;

import com.iqiyi.finance.wrapper.ui.adapter.item.ItemClickListener;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;

class BankCardItemClickListener implements ItemClickListener {
    final BankCardListFragment owner;

    BankCardItemClickListener(BankCardListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, ListItem listItem, String tag) {
        // Do nothing
    }
}
