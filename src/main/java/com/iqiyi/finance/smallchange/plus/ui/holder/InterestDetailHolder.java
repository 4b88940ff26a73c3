/*
 * Binds an interest row. The constructor looks up a divider and six text views in the row layout.
 * setUpView copies the model's strings into them, toggles the divider and puts a fixed plus icon
 * left of the top-right text.
 */
package com.iqiyi.finance.smallchange.plus.ui.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.commonbusiness.ui.adapter.MultiTypeAdapter;
import com.iqiyi.commonbusiness.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.commonbusiness.ui.adapter.inter.TypeViewModel;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.viewmodels.InterestDetailViewModel;

public class InterestDetailHolder extends BaseViewHolder<TypeViewModel<InterestDetailViewModel>> {

    private View splitLine;
    private TextView leftTopOne;
    private TextView leftTopTwo;
    private TextView rightTopOne;
    private TextView rightTopTwo;
    private TextView rightBottomOne;
    private TextView rightBottomTwo;
    public InterestDetailHolder(View rootView) {
        super(rootView);
        // The id splite_line is shared with the trade and profit row layouts.
        splitLine  = rootView.findViewById(R.id.splite_line);
        leftTopOne = (TextView) rootView.findViewById(R.id.left_top_one);
        leftTopTwo = (TextView) rootView.findViewById(R.id.left_top_two);
        rightTopOne = (TextView) rootView.findViewById(R.id.right_top_one);
        rightTopTwo = (TextView) rootView.findViewById(R.id.right_top_two);
        rightBottomOne = (TextView) rootView.findViewById(R.id.right_bottom_one);
        rightBottomTwo = (TextView) rootView.findViewById(R.id.right_bottom_two);
    }

    @Override
    public void setUpView(@NonNull Context context, @NonNull TypeViewModel<InterestDetailViewModel> item, int position, @NonNull MultiTypeAdapter adapter) {
        InterestDetailViewModel model = item.getModel();
        if (model != null) {
            // isShowSplite decides whether the divider is drawn. GONE also removes its space from
            // the row.
            splitLine.setVisibility(model.isShowSplite ? View.VISIBLE : View.GONE);
            leftTopOne.setText(model.leftTopOne);
            leftTopTwo.setText(model.leftTopTwo);

            rightTopOne.setText(model.rightTopOne);
            // The icon comes from a fixed drawable, not the model, and is set on every bind. A
            // null model leaves every view as it was.
            rightTopTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.f_p_detail_plus_ic,0,0,0);
            rightTopTwo.setText(model.rightTopTwo);

            rightBottomOne.setText(model.rightBottomOne);
            rightBottomTwo.setText(model.rightBottomTwo);
        }
    }
}
