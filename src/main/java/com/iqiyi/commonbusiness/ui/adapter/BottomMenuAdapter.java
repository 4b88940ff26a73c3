/*
 * Supplies the layout and holder for bank card rows: view type 258 maps to the
 * f_c_authenticate_exist_bank_item layout and a BottomExistBankCardItemHolder, and a type added to
 * one switch needs a matching case in the other.
 */
package com.iqiyi.commonbusiness.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.iqiyi.commonbusiness.ui.adapter.holder.BottomExistBankCardItemHolder;
import com.iqiyi.finance.wrapper.ui.adapter.holder.MultiTypeViewHolder;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;
import com.iqiyi.pay.finance.R;

import java.util.List;

public class BottomMenuAdapter extends com.iqiyi.finance.wrapper.ui.adapter.MultiTypeAdapter {

    public BottomMenuAdapter(@NonNull Context context, @NonNull List<TypeViewModel<?>> viewModels) {
        super(context, viewModels);
    }

    @Override
    protected int createHolderLayout(int viewType) {
        // Any type other than 258 returns layout id 0 here and a null holder below, so each row
        // this adapter shows needs view type 258.
        int layoutRes = 0;
        switch (viewType) {
            case 258:
                layoutRes = R.layout.f_c_authenticate_exist_bank_item;
                break;
        }
        return layoutRes;
    }

    @Override
    protected MultiTypeViewHolder createTypeHolder(View itemView, int viewType) {
        MultiTypeViewHolder viewHolder = null;
        switch (viewType) {
            case 258:
                viewHolder = new BottomExistBankCardItemHolder(itemView);
                break;
        }
        return viewHolder;
    }
}
