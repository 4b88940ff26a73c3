/*
 * Maps list view types to layouts and holders for the bank card list: view type 257 gets the bank
 * card holder layout and a BankCardViewHolder, and the base adapter binds each ListItem from the
 * supplied list to it.
 */
package bank.auth.list;

import android.content.Context;
import android.view.View;

import app.resource.ids.LayoutIds;

import bank.auth.list.item.BankCardViewHolder;

import com.iqiyi.finance.wrapper.ui.adapter.BaseItemAdapter;
import com.iqiyi.finance.wrapper.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;

import java.util.List;

public class BankCardListAdapter extends BaseItemAdapter {
    public BankCardListAdapter(Context context, List<ListItem<?>> dataSources) {
        super(context, dataSources);
    }

    @Override
    protected int getItemLayout(int customerViewType) {
        // Any view type other than 257 falls through and returns 0 here, and null from
        // createHolder.
        switch (customerViewType) {
            case 257:
                return LayoutIds.f_c_authenticate_bankcard_list_holder_layout;
        }
        return 0;
    }

    @Override
    protected BaseViewHolder createHolder(View itemView, int viewType) {
        switch (viewType) {
            case 257:
                return new BankCardViewHolder(itemView);
        }
        return null;
    }
}
