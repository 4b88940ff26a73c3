/*
 * Binds a trade row. The row type picks the direction icon, the marker beside rightTop and the
 * text colors, and for outgoing rows the status picks the rightBottom color. The texts, divider
 * and optional third label are then filled the same way for every type. The constructor caches all
 * nine views.
 */
package com.iqiyi.finance.smallchange.plus.ui.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.commonbusiness.ui.adapter.MultiTypeAdapter;
import com.iqiyi.commonbusiness.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.commonbusiness.ui.adapter.inter.TypeViewModel;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.viewmodels.TradeDetailViewModel;

public class TradeDetailHolder extends BaseViewHolder<TypeViewModel<TradeDetailViewModel>> {

    private View splitLine;
    private ImageView leftImage;
    private TextView leftTopOne;
    private TextView leftTopTwo;
    private TextView leftTopThree;
    private TextView rightTop;
    private TextView leftBottomOne;
    private TextView leftBottomTwo;
    private TextView rightBottom;

    public TradeDetailHolder(View rootView) {
        super(rootView);
        splitLine = rootView.findViewById(R.id.splite_line);
        leftImage = (ImageView) rootView.findViewById(R.id.left_img);
        leftTopOne = (TextView) rootView.findViewById(R.id.left_top_one);
        leftTopTwo = (TextView) rootView.findViewById(R.id.left_top_two);
        leftTopThree = (TextView) rootView.findViewById(R.id.left_top_three);
        rightTop = (TextView) rootView.findViewById(R.id.right_top);
        leftBottomOne = (TextView) rootView.findViewById(R.id.left_bottom_one);
        leftBottomTwo = (TextView) rootView.findViewById(R.id.left_bottom_two);
        rightBottom = (TextView) rootView.findViewById(R.id.right_bottom);
    }

    @Override
    public void setUpView(@NonNull Context context, @NonNull TypeViewModel<TradeDetailViewModel> item, int position, @NonNull MultiTypeAdapter adapter) {
        TradeDetailViewModel model = item.getModel();

        if (model != null) {
            // A null model skips the whole bind, leaving the row as it was.
            splitLine.setVisibility(model.isShowSplite ? View.VISIBLE : View.GONE);
            // Type 1 gets the incoming icon, a plus marker and a gray rightBottom. Type 2 gets the
            // outgoing icon and a different marker and color. Any other type keeps the icon,
            // marker and colors the row already had.
            if (model.type == 1) {
                rightTop.setTextColor(ContextCompat.getColor(context,R.color.f_plus_check_bank_text_color));
                rightTop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.f_p_detail_plus_ic, 0, 0, 0);
                rightBottom.setTextColor(ContextCompat.getColor(context, R.color.f_plus_banlance_gray));
                leftImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.f_p_detail_in));


            } else if (model.type == 2) {
                leftImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.f_p_detail_out));
                rightTop.setTextColor(ContextCompat.getColor(context, R.color.f_plus_00cacc));
                rightTop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.f_p_detail_mul_ic, 0, 0, 0);
                // Status 0 gives rightBottom the same color as rightTop. Statuses 1 and 2 both use
                // gray, and any other status keeps the previous color.
                if (model.status == 0) {
                    rightBottom.setTextColor(ContextCompat.getColor(context, R.color.f_plus_00cacc));
                } else if (model.status == 1) {
                    rightBottom.setTextColor(ContextCompat.getColor(context, R.color.f_plus_banlance_gray));
                } else if (model.status == 2) {
                    rightBottom.setTextColor(ContextCompat.getColor(context,R.color.f_plus_banlance_gray));
                }


            }
            leftTopOne.setText(model.leftTopOne);
            leftTopTwo.setText(model.leftTopTwo);
            // The third label is shown only when its text is non-empty. Otherwise it is GONE, so
            // it takes no space.
            if (!BaseCoreUtil.isEmpty(model.leftTopThree)) {
                leftTopThree.setText(model.leftTopThree);
                leftTopThree.setVisibility(View.VISIBLE);
            } else {
                leftTopThree.setVisibility(View.GONE);
            }

            // rightTop and the remaining texts are set the same way for every type. Only the icon
            // and colors above depend on type and status.
            rightTop.setText(model.rightTop);

            rightBottom.setText(model.rightBottom);

            leftBottomOne.setText(model.leftBottomOne);
            leftBottomTwo.setText(model.leftBottomTwo);
        }
    }
}
