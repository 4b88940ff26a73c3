/*
 * One title and subtitle row, inflated from f_plus_intro_interest_header_item and filled by
 * bindTitles.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.res.R;

public class InterestIntroHeaderItemView extends FrameLayout {
    public TextView titleView;
    public TextView subTitleView;

    public InterestIntroHeaderItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.f_plus_intro_interest_header_item, this);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
    }

    /**
     * A null or empty subtitle hides subTitleView without changing its text, so text from an
     * earlier bind stays in the hidden view. Any other subtitle makes the view visible and
     * replaces its text. The title is set in either case.
     */
    public void bindTitles(String title, String subTitle) {
        if(TextUtils.isEmpty(subTitle)){
            subTitleView.setVisibility(GONE);
        }else {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
        }
        titleView.setText(title);
    }
}
