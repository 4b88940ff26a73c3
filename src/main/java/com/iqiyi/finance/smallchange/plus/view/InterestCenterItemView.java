/*
 * Renders a single card row. The constructor inflates f_plus_interest_center_item into this
 * FrameLayout and keeps its child views in public fields, and bindCard copies a card's title,
 * content and description into them. Whether the card has an h5Url decides between showing the
 * arrow and showing the empty hint. This matches CardClickListener, which opens a page only when
 * that URL is set.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.res.R;

import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;

public class InterestCenterItemView extends FrameLayout {
    public TextView titleView;
    public TextView contentView;
    public TextView content2View;
    public ImageView arrowView;
    public RelativeLayout itemLayout;

    public TextView emptyView;

    public InterestCenterItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.f_plus_interest_center_item, this);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        content2View = view.findViewById(R.id.tv_content2);
        arrowView = view.findViewById(R.id.iv_arrow);
        itemLayout = view.findViewById(R.id.rl_item);
        emptyView = view.findViewById(R.id.tv_empty);
    }

    /**
     * Exactly one of arrowView and emptyView ends up visible: a null or empty h5Url shows
     * emptyView, and any other value shows the arrow.
     */
    public void bindCard(InterestHomeModel.Card card) {
        titleView.setText(card.cardTitle);
        contentView.setText(card.cardContent);
        content2View.setText(card.cardDesc);
        if (TextUtils.isEmpty(card.h5Url)) {
            arrowView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }else {
            arrowView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        }
    }


}
