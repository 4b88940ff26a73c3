/*
 * Maps each of four row types to a view holder class and a layout resource through two switches
 * that must stay in step. Type 2, for example, yields an ImageStatusHolder and the trade item
 * layout.
 */
package app.plus.adapter;

import android.content.Context;
import android.view.View;

import app.colors.ResourceIds2;
import app.plus.detail.item.DetailPairHolder;
import app.plus.detail.item.ImageDetailHolder;
import app.plus.detail.item.ImageStatusHolder;
import app.plus.detail.item.TitleItemHolder;
import com.iqiyi.commonbusiness.ui.adapter.BaseAdapter2;
import com.iqiyi.commonbusiness.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.commonbusiness.ui.adapter.item.Item;

import java.util.List;

/**
 * Rows of the Plus detail lists, by the types TradeRecordPresenterImpl gives them:
 * 1 date title, 2 trade, 3 profit, 4 interest.
 */
public class ListAdapter2 extends BaseAdapter2 {

    public ListAdapter2(Context context, List<Item<?>> items) {
        super(context, items);
    }

    @Override
    protected BaseViewHolder createViewHolder(View view, int viewType) {
        // Adding a row type needs a case here and a matching case in getItemLayoutRes.
        switch (viewType) {
            case 1:
                return new TitleItemHolder(view);
            case 2:
                return new ImageStatusHolder(view);
            case 3:
                return new ImageDetailHolder(view);
            case 4:
                return new DetailPairHolder(view);
            default:
                // Any other type yields a null holder, paired with layout 0 below.
                return null;
        }
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        switch (viewType) {
            case 1:
                return ResourceIds2.f_plus_detail_title_item;
            case 2:
                return ResourceIds2.f_plus_detail_trade_item;
            case 3:
                return ResourceIds2.f_plus_detail_profit_item;
            case 4:
                return ResourceIds2.f_plus_detail_interest_item;
            default:
                // 0 is never a valid resource id, matching the null holder returned for unknown
                // types.
                return 0;
        }
    }
}
