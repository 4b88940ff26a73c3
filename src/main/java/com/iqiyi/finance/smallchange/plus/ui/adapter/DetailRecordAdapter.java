/*
 * Maps four detail-record row types to a layout and a matching holder for the multi-type list
 * adapter: 1 is a title, 2 a trade, 3 a profit and 4 an interest row.
 */
package com.iqiyi.finance.smallchange.plus.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.iqiyi.commonbusiness.ui.adapter.MultiTypeAdapter;
import com.iqiyi.commonbusiness.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.commonbusiness.ui.adapter.inter.TypeViewModel;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.ui.holder.DetailTitleHolder;
import com.iqiyi.finance.smallchange.plus.ui.holder.InterestDetailHolder;
import com.iqiyi.finance.smallchange.plus.ui.holder.ProfitDetailHolder;
import com.iqiyi.finance.smallchange.plus.ui.holder.TradeDetailHolder;

import java.util.List;

public class DetailRecordAdapter extends MultiTypeAdapter {

    public DetailRecordAdapter(@NonNull Context context, @NonNull List<TypeViewModel<?>> data) {
        super(context, data);
    }

    @Override
    protected int createHolderLayout(int viewType) {
        // Only view types 1 to 4 are mapped. Any other type returns 0 from here.
        int layoutId = 0;

        switch (viewType) {
            case 1:
                layoutId = R.layout.f_plus_detail_title_item;
                break;
            case 2:
                layoutId = R.layout.f_plus_detail_trade_item;
                break;
            case 3:
                layoutId = R.layout.f_plus_detail_profit_item;
                break;
            case 4:
                layoutId = R.layout.f_plus_detail_interest_item;
                break;
        }

        return layoutId;

    }

    @Override
    protected BaseViewHolder createTypeHolder(View rootView, int viewType) {
        // Each case must pair with the layout chosen in createHolderLayout for the same type,
        // because every holder's constructor looks up view ids in that layout. Other types return
        // null.
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case 1:
                baseViewHolder = new DetailTitleHolder(rootView);
                break;
            case 2:
                baseViewHolder = new TradeDetailHolder(rootView);
                break;
            case 3:
                baseViewHolder = new ProfitDetailHolder(rootView);
                break;
            case 4:
                baseViewHolder = new InterestDetailHolder(rootView);
                break;
        }

        return baseViewHolder;
    }
}
