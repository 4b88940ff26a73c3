/*
 * Maps list view types to a layout and a holder for the bank card selection list, on top of
 * MultiTypeAdapter, which takes the context and the list of typed view models. Only BANK_CARD_TYPE
 * (257) is handled, and it produces a BankCardListHolder over its layout.
 */
package com.iqiyi.commonbusiness.authentication.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.iqiyi.commonbusiness.authentication.ui.holder.BankCardListHolder;
import com.iqiyi.commonbusiness.config.Constant;
import com.iqiyi.finance.wrapper.ui.adapter.MultiTypeAdapter;
import com.iqiyi.finance.wrapper.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;
import com.iqiyi.pay.finance.R;

import java.util.List;

/**
 * 银行卡选择列表页的适配器
 *
 */
public class BankCardListAdapter extends MultiTypeAdapter {

    public BankCardListAdapter(@NonNull Context context, @NonNull List<TypeViewModel<?>> dataList) {
        super(context, dataList);
    }

    @Override
    protected int createHolderLayout(int viewType) {
        // Any view type other than BANK_CARD_TYPE leaves this at 0, so a new type must be added
        // here and in createTypeHolder together.
        int resLayout = 0;
        switch (viewType) {
            case Constant.AdapterConstantType.BANK_CARD_TYPE:
                resLayout = R.layout.f_c_authenticate_bankcard_list_holder_layout;
                break;
            default:
                break;
        }
        return resLayout;
    }

    @Override
    protected BaseViewHolder createTypeHolder(View itemView, int viewType) {
        // Stays null for unmatched view types; the holder must match the layout chosen for the
        // same type in createHolderLayout.
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case Constant.AdapterConstantType.BANK_CARD_TYPE:
                baseViewHolder = new BankCardListHolder(itemView);
                break;
            default:
                break;
        }
        return baseViewHolder;
    }
}
