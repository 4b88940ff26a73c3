/*
 * Center section for customers with records. bindVipInfo shows VIP and interest lines from a
 * ProfitOldCustomerModel, and bindCards lists the old-customer cards from an InterestHomeModel.
 * The two binds read different models and can run in either order. The tappable parts all share
 * the single listener passed to bindVipInfo, while each card item gets its own
 * OldCardClickListener.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.res.R;
import app.ui.text.SpanUtils;

import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitOldCustomerModel;

public class InterestRecordCenterView extends FrameLayout {
    public TextView vipTitleView;
    public TextView vipStatusView;
    public TextView interestTitleView;
    public TextView interestView;
    public ViewContainer cardContainer;
    public RelativeLayout profitLayout;
    public ImageView tips1Icon;
    public ImageView tips2Icon;

    public InterestRecordCenterView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Field names do not follow the layout ids: vipTitleView is tv_content, vipStatusView is
     * tv_content2, interestTitleView is tv_content4 and interestView is tv_content5.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.f_plus_interest_record_center, this);
        vipTitleView = view.findViewById(R.id.tv_content);
        vipStatusView = view.findViewById(R.id.tv_content2);
        interestTitleView = view.findViewById(R.id.tv_content4);
        interestView = view.findViewById(R.id.tv_content5);
        tips1Icon = view.findViewById(R.id.iv_tips1);
        tips2Icon = view.findViewById(R.id.iv_tips2);
        profitLayout = view.findViewById(R.id.profit_rel);
        cardContainer = view.findViewById(R.id.container);
    }


    /**
     * The status and interest values are wrapped by SpanUtils.createColorSpan with
     * f_plus_item_blue, while their titles stay plain. The same listener goes to five views, so a
     * caller that must tell them apart has to check the clicked view, for example by its id.
     */
    public void bindVipInfo(ProfitOldCustomerModel profitOldCustomerModel, OnClickListener listener) {
        vipTitleView.setText(profitOldCustomerModel.vipTitle);
        vipStatusView.setText(SpanUtils.createColorSpan(profitOldCustomerModel.vipStatusContent, getContext().getResources().getColor(R.color.f_plus_item_blue)));
        interestTitleView.setText(profitOldCustomerModel.interestTitle);
        interestView.setText(SpanUtils.createColorSpan(profitOldCustomerModel.interest, getContext().getResources().getColor(R.color.f_plus_item_blue)));
        vipTitleView.setOnClickListener(listener);
        interestTitleView.setOnClickListener(listener);
        profitLayout.setOnClickListener(listener);
        tips1Icon.setOnClickListener(listener);
        tips2Icon.setOnClickListener(listener);
    }

    /**
     * A null model or old-customer section returns with the view unchanged. Otherwise its cardList
     * must be non-null.
     */
    public void bindCards(Context context, InterestHomeModel interestHomeModel) {
        if (interestHomeModel == null || interestHomeModel.oldCustomer == null) {
            return;
        }
        // Visibility follows the list size, so an empty cardList hides cardContainer. Items from
        // earlier calls are not removed before new ones are appended.
        if (interestHomeModel.oldCustomer.cardList.size() == 0) {
            cardContainer.setVisibility(GONE);
        } else {
            cardContainer.setVisibility(VISIBLE);
        }

        for (int i = 0; i < interestHomeModel.oldCustomer.cardList.size(); i++) {
            InterestHomeModel.Card card = interestHomeModel.oldCustomer.cardList.get(i);
            InterestCenterItemView item = new InterestCenterItemView(context);
            item.bindCard(card);
            cardContainer.addView(item);
            item.setOnClickListener(new OldCardClickListener(this, card));
        }
    }


}
