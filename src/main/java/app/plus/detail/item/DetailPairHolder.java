/*
 * Fills one list row from an InterestItem. The constructor looks up a divider and six text views
 * once, and bindData, which the adapter calls for each bound position, writes the item's labels
 * and amounts into them. When the wrapped value is null the row is left untouched, so a recycled
 * view keeps whatever the previous row showed.
 */
package app.plus.detail.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.colors.DrawableIds;
import app.colors.ResourceIds;
import app.model.InterestItem;
import com.iqiyi.commonbusiness.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.commonbusiness.ui.adapter.BaseAdapter2;
import com.iqiyi.commonbusiness.ui.adapter.item.Item;

public class DetailPairHolder extends BaseViewHolder<Item<InterestItem>> {

    private View splitLine;
    private TextView leftTopOne;
    private TextView leftTopTwo;
    private TextView rightTopOne;
    private TextView rightTopTwo;
    private TextView rightBottomOne;
    private TextView rightBottomTwo;

    public DetailPairHolder(View itemView) {
        super(itemView);
        // 分割线
        splitLine = itemView.findViewById(ResourceIds.splite_line);
        // 左上第一个
        leftTopOne = itemView.findViewById(ResourceIds.left_top_one);
        // 左上第二个
        leftTopTwo = itemView.findViewById(ResourceIds.left_top_two);
        // 右上第一个
        rightTopOne = itemView.findViewById(ResourceIds.right_top_one);
        // 右上第二个
        rightTopTwo = itemView.findViewById(ResourceIds.right_top_two);
        // 右下第一个
        rightBottomOne = itemView.findViewById(ResourceIds.right_bottom_one);
        // 右下第二个
        rightBottomTwo = itemView.findViewById(ResourceIds.right_bottom_two);

    }

    @Override
    public void bindData(Context context, Item<InterestItem> item, int position, BaseAdapter2 adapter) {
        InterestItem interestItem = item.getValue();
        if (interestItem == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a row without the divider takes no space for it. The
        // value is set on every bind because views are reused.
        splitLine.setVisibility(interestItem.showDate ? View.VISIBLE : View.GONE);

        leftTopOne.setText(interestItem.profitLabel);
        leftTopTwo.setText(interestItem.rateLabel);

        rightTopOne.setText(interestItem.prefitLabel);
        // The int overload takes drawable resource ids, with 0 meaning no drawable. Only the left
        // side gets the icon, drawn at its own size.
        rightTopTwo.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.f_p_detail_plus_ic, 0, 0, 0);
        rightTopTwo.setText(interestItem.prefitFee);
        rightBottomOne.setText(interestItem.principalLabel);
        rightBottomTwo.setText(interestItem.principalFee);
    }
}
