/*
 * Header for new customers. bindHeader sets the title and a subtitle coloured with
 * f_plus_item_blue through SpanUtils, and bindDetails fills headerContainer with one
 * InterestIntroHeaderItemView per detail line.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.res.R;
import app.ui.text.SpanUtils;

import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;

public class InterestHomeHeaderView extends FrameLayout {
    TextView titleView;
    TextView subTitleView;
    ViewContainer headerContainer;

    public InterestHomeHeaderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.f_plus_view_interest_home_header_no_record, this);
        titleView = view.findViewById(R.id.tv_left1);
        subTitleView = view.findViewById(R.id.tv_left2);
        headerContainer = view.findViewById(R.id.header_container);
    }

    public void bindHeader(InterestHomeModel model) {
        titleView.setText(model.newCustomer.homeTitle);
        subTitleView.setText(SpanUtils.createColorSpan(model.newCustomer.homeSubTitle, getContext().getResources().getColor(R.color.f_plus_item_blue)));
    }

    /**
     * homeDetail sets the row count and homeSubDetail is matched to it by index. For example,
     * three details and two sub-details give three rows, and the third row is bound with an empty
     * subtitle that InterestIntroHeaderItemView hides. Sub-details past homeDetail's size are
     * never read.
     */
    public void bindDetails(Context context, InterestHomeModel model) {
        if (model == null) {
            return;
        }

        int size = model.newCustomer.homeSubDetail.size();

        for (int i = 0; i < model.newCustomer.homeDetail.size(); i++) {
            String title = model.newCustomer.homeDetail.get(i);
            String subTitle = "";
            if (i < size) {
                subTitle = model.newCustomer.homeSubDetail.get(i);
            }
            InterestIntroHeaderItemView item = new InterestIntroHeaderItemView(context);
            item.bindTitles(title, subTitle);
            headerContainer.addView(item);
        }
    }
}
