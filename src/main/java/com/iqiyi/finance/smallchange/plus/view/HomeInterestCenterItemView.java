/*
 * Shows one card of the home interest center, with a title and two content lines. A trailing area
 * shows either an arrow or an empty-state label. The layout is inflated and its child views looked
 * up in every constructor. bindView then fills the texts from a Card and picks which trailing view
 * to show, based on whether the card has a link.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;

/**
 * 首页利息中心卡片item的控件
 */
public class HomeInterestCenterItemView extends FrameLayout {

    public TextView mTitle;
    public TextView mContent;
    public TextView mContent2;
    public ImageView mArrow;
    public RelativeLayout mItem;
    public TextView mEmpty;


    public HomeInterestCenterItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeInterestCenterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeInterestCenterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is attached to this view, so the lookups below find children of the inflated
     * layout.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_interest_center_item, this);
        mTitle = view.findViewById(R.id.tv_title);
        mContent = view.findViewById(R.id.tv_content);
        mContent2 = view.findViewById(R.id.tv_content2);
        mArrow = view.findViewById(R.id.iv_arrow);
        mItem = view.findViewById(R.id.rl_item);
        mEmpty = view.findViewById(R.id.tv_empty);
    }

    /**
     * data must be non-null. A null or empty h5Url hides the arrow and shows mEmpty. Any other
     * value shows the arrow and hides mEmpty. Both views are set on every call, so exactly one of
     * them is visible after binding, and a reused view never keeps the state from its previous
     * card.
     */
    public void bindView(InterestHomeModel.Card data) {
        mTitle.setText(data.cardTitle);
        mContent.setText(data.cardContent);
        mContent2.setText(data.cardDesc);
        if (TextUtils.isEmpty(data.h5Url)) {
            mArrow.setVisibility(GONE);
            mEmpty.setVisibility(VISIBLE);
        } else {
            mArrow.setVisibility(VISIBLE);
            mEmpty.setVisibility(GONE);
        }
    }
}
