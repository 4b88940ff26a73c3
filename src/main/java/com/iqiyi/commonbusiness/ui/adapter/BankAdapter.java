/*
 * Item adapter for the bank list that handles one item kind: the value 258 maps to the exist-bank
 * item layout and to a BankViewHolder.
 */
package com.iqiyi.commonbusiness.ui.adapter;

import android.content.Context;
import android.view.View;

import com.iqiyi.commonbusiness.ui.adapter.holder.BankViewHolder;
import com.iqiyi.finance.wrapper.ui.adapter.BaseItemAdapter;
import com.iqiyi.finance.wrapper.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;

import app.resource.ids.LayoutIds;

import java.util.List;

public class BankAdapter extends BaseItemAdapter {
    public BankAdapter(Context context, List<ListItem<?>> items) {
        super(context, items);
    }

    @Override
    protected int getItemLayout(int position) {
        // Any other value yields layout 0 here and a null holder in createHolder below.
        switch (position) {
            case 258:
                return LayoutIds.f_c_authenticate_exist_bank_item;
            default:
                return 0;
        }
    }

    @Override
    protected BaseViewHolder createHolder(View itemLayout, int position) {
        switch (position) {
            case 258:
                return new BankViewHolder(itemLayout);
            default:
                return null;
        }
    }
}
