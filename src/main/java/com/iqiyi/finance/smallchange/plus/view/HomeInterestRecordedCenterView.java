/*
 * Center section for customers who already have records. bindView fills the VIP title and status
 * and the interest title and amount. It also sends taps on both titles, the profit row and both
 * tip icons to one listener supplied by the caller. setContainer appends a card row for each
 * old-customer card and hides the container when the list is empty.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.support.annotation.AttrRes;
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

import com.iqiyi.commonbusiness.util.TextViewUtil;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitOldCustomerModel;

public class HomeInterestRecordedCenterView extends FrameLayout {

    public HomeInterestRecordedCenterView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeInterestRecordedCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeInterestRecordedCenterView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TextView mContent;

    public TextView mContent4;

    public TextView mContent5;

    public TextView mContent2;

    public RelativeLayout mProfitRel;

    public ViewContainer mContainer;
    public ImageView iv_tips1;
    public ImageView iv_tips2;

    /**
     * These fields are public, so the shared listener given to bindView can compare the clicked
     * view with them to know which element was tapped.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_interest_record_center, this);
        mContent = view.findViewById(R.id.tv_content);
        mContent2 = view.findViewById(R.id.tv_content2);
        mContent4 = view.findViewById(R.id.tv_content4);
        mContent5 = view.findViewById(R.id.tv_content5);
        iv_tips1 = view.findViewById(R.id.iv_tips1);
        iv_tips2 = view.findViewById(R.id.iv_tips2);
        mProfitRel = view.findViewById(R.id.profit_rel);
        mContainer = view.findViewById(R.id.container);
    }

    /**
     * Expects a non-null model. The status and interest texts go through
     * TextViewUtil.getHandleString with the blue item colour, while the two titles are set as
     * plain text.
     */
    public void bindView(ProfitOldCustomerModel profitOldCustomerModel, OnClickListener listener) {
        mContent.setText(profitOldCustomerModel.vipTitle);
        mContent2.setText(TextViewUtil.getHandleString(profitOldCustomerModel.vipStatusContent,
                getContext().getResources().getColor(R.color.f_plus_item_blue)));
        mContent4.setText(profitOldCustomerModel.interestTitle);
        mContent5.setText(TextViewUtil.getHandleString(profitOldCustomerModel.interest,
                getContext().getResources().getColor(R.color.f_plus_item_blue)));
        // Five views share this listener. mContent2 and mContent5 are not given it, so taps on the
        // status and amount texts do nothing here.
        mContent.setOnClickListener(listener);
        mContent4.setOnClickListener(listener);
        mProfitRel.setOnClickListener(listener);
        iv_tips1.setOnClickListener(listener);
        iv_tips2.setOnClickListener(listener);

    }

    /**
     * Works like the new-customer center view but reads oldCustomer.cardList, which must be
     * non-null whenever the model is. Each call appends rows, and an empty list hides the
     * container.
     */
    public void setContainer(Context context, InterestHomeModel interestHomeModel) {
        if (interestHomeModel != null) {
            if (interestHomeModel.oldCustomer.cardList.size() == 0) {
                mContainer.setVisibility(View.GONE);
            } else {
                mContainer.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < interestHomeModel.oldCustomer.cardList.size(); i++) {
                InterestHomeModel.Card card = interestHomeModel.oldCustomer.cardList.get(i);
                HomeInterestCenterItemView view = new HomeInterestCenterItemView(context);
                view.bindView(card);
                mContainer.addView(view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(card.h5Url)) {
                        }
                    }
                });
            }
        }
    }
}
