/*
 * Binds a profit row. The constructor caches the divider, icon and four text views. setUpView
 * fills them from the model, uses a fixed incoming icon, hides an empty second label, and shows
 * the day count with a unit suffix and a plus icon.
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
import com.iqiyi.finance.smallchange.plus.viewmodels.ProfitDetailViewModel;

public class ProfitDetailHolder extends BaseViewHolder<TypeViewModel<ProfitDetailViewModel>> {

    private ImageView leftImage;
    private TextView leftTopOne;
    private TextView leftTopTwo;
    private TextView rightTop;
    private TextView leftBottomOne;
    private View splitLine;

    public ProfitDetailHolder(View rootView) {
        super(rootView);
        splitLine = rootView.findViewById(R.id.splite_line);
        leftImage = (ImageView) rootView.findViewById(R.id.left_img);
        leftTopOne = (TextView) rootView.findViewById(R.id.left_top_one);
        leftTopTwo = (TextView) rootView.findViewById(R.id.left_top_two);
        rightTop = (TextView) rootView.findViewById(R.id.right_top);
        leftBottomOne = (TextView) rootView.findViewById(R.id.left_bottom_one);
    }

    @Override
    public void setUpView(@NonNull Context context, @NonNull TypeViewModel<ProfitDetailViewModel> item, int position, @NonNull MultiTypeAdapter adapter) {
        ProfitDetailViewModel model = item.getModel();
        if (model != null) {
            splitLine.setVisibility(model.isShowSplite ? View.VISIBLE : View.GONE);
            // The left icon is always the same incoming drawable, whatever the model holds.
            leftImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.f_p_detail_in));
            leftTopOne.setText(model.leftTopOne);
            // An empty second label is hidden with GONE rather than shown blank. The other branch
            // sets it VISIBLE again, so a holder that hid it on an earlier bind shows it when the
            // text returns.
            if (BaseCoreUtil.isEmpty(model.leftTopTwo)) {
                leftTopTwo.setVisibility(View.GONE);
            } else {
                leftTopTwo.setVisibility(View.VISIBLE);
                leftTopTwo.setText(model.leftTopTwo);
            }
            // rightOne is joined with the day unit 天, so a value of 30 is shown as "30天".
            rightTop.setText(model.rightOne + "天");
            rightTop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.f_p_detail_plus_ic, 0, 0, 0);
            leftBottomOne.setText(model.leftBottom);

        }

    }
}
