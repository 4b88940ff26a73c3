/*
 * Binds a TradeItem to a row with a divider, a left icon and seven text views, styling the row by
 * the item's type before filling in text. Type 1 gets the incoming icon and gray bottom text. Type
 * 2 gets the outgoing icon, a different top icon and color, and a bottom color chosen by status.
 * The text setters after the branch run for every type, but colors and icons are touched only for
 * types 1 and 2. When the wrapped value is null the whole row stays as last bound.
 */
package app.plus.detail.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.colors.ColorRes;
import app.colors.DrawableIds;
import app.colors.ResourceIds;
import app.model.TradeItem;
import com.iqiyi.commonbusiness.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.commonbusiness.ui.adapter.BaseAdapter2;
import com.iqiyi.commonbusiness.ui.adapter.item.Item;

public class ImageStatusHolder extends BaseViewHolder<Item<TradeItem>> {
    private View splitLine;
    private ImageView leftImage;
    private TextView leftTopOne;
    private TextView leftTopTwo;
    private TextView leftTopThree;
    private TextView rightTop;
    private TextView leftBottomOne;
    private TextView leftBottomTwo;
    private TextView rightBottom;

    public ImageStatusHolder(View itemView) {
        super(itemView);
        // 分割线
        splitLine = itemView.findViewById(ResourceIds.splite_line);
        // 左侧图片
        leftImage = itemView.findViewById(ResourceIds.left_img);
        // 左上第一个
        leftTopOne = itemView.findViewById(ResourceIds.left_top_one);
        // 左上第二个
        leftTopTwo = itemView.findViewById(ResourceIds.left_top_two);
        // 左上第三个
        leftTopThree = itemView.findViewById(ResourceIds.left_top_three);
        // 右上第一个
        rightTop = itemView.findViewById(ResourceIds.right_top);
        // 左下第一个
        leftBottomOne = itemView.findViewById(ResourceIds.left_bottom_one);
        // 左下第二个
        leftBottomTwo = itemView.findViewById(ResourceIds.left_bottom_two);
        // 右下第一个
        rightBottom = itemView.findViewById(ResourceIds.right_bottom);
    }

    @Override
    public void bindData(Context context, Item<TradeItem> item, int position, BaseAdapter2 adapter) {
        TradeItem tradeItem = item.getValue();
        if (tradeItem == null) {
            return;
        }

        // The divider shows only when showDate is set, and GONE frees its space.
        splitLine.setVisibility(tradeItem.showDate ? View.VISIBLE : View.GONE);

        // Any type other than 1 or 2 skips both branches. The left icon, the top icon and both
        // colors then stay as the recycled view last had them.
        if (tradeItem.type == 1) {
            rightTop.setTextColor(ContextCompat.getColor(context, ColorRes.f_plus_check_bank_text_color));
            // Int overload: the drawable resource id goes on the left, and 0 means no drawable on
            // the other sides.
            rightTop.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.f_p_detail_plus_ic, 0, 0, 0);
            rightBottom.setTextColor(ContextCompat.getColor(context, ColorRes.f_plus_banlance_gray));
            leftImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.f_p_detail_in));
        } else if (tradeItem.type == 2) {
            // For type 2 the top amount uses the same color that status 0 gives the bottom text.
            leftImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.f_p_detail_out));
            rightTop.setTextColor(ContextCompat.getColor(context, ColorRes.f_plus_00cacc));
            rightTop.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.f_p_detail_mul_ic, 0, 0, 0);
            // Only statuses 0 to 2 recolor the bottom text, and 1 and 2 both use gray. Any other
            // value keeps the previous color.
            if (tradeItem.status == 0) {
                rightBottom.setTextColor(ContextCompat.getColor(context, ColorRes.f_plus_00cacc));
            } else if (tradeItem.status == 1) {
                rightBottom.setTextColor(ContextCompat.getColor(context, ColorRes.f_plus_banlance_gray));
            } else if (tradeItem.status == 2) {
                rightBottom.setTextColor(ContextCompat.getColor(context, ColorRes.f_plus_banlance_gray));
            }
        }
        // 左上第一个
        leftTopOne.setText(tradeItem.subjectLabel);
        // 左上第二个
        leftTopTwo.setText(tradeItem.rateLabel);
        // leftTopThree
        if (!BaseCoreUtil.isEmpty(tradeItem.profitLabel)) {
            leftTopThree.setText(tradeItem.profitLabel);
            leftTopThree.setVisibility(View.VISIBLE);
        } else {
            leftTopThree.setVisibility(View.GONE);
        }
        // 右上第一个
        rightTop.setText(tradeItem.fee);
        // 右下第一个
        rightBottom.setText(tradeItem.statusLabel);
        // 左下第一个
        leftBottomOne.setText(tradeItem.timeLabel);
        // 左下第二个
        leftBottomTwo.setText(tradeItem.withdrawLabel);
    }
}
