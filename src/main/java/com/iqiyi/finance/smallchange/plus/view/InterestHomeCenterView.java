/*
 * Lists the new-customer cards. bindCards turns each card in the model's newCustomer.cardList into
 * an InterestCenterItemView, adds it to cardContainer, and wires a CardClickListener that opens
 * the card's URL.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.common.res.R;

import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;

public class InterestHomeCenterView extends FrameLayout {
    public ViewContainer cardContainer;

    public InterestHomeCenterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.f_plus_view_interest_home_center_no_record, this);
        cardContainer = view.findViewById(R.id.container);
    }

    /**
     * Returns early only for a null model; newCustomer and its cardList are read without checks.
     * New items are appended after whatever cardContainer already holds, and the container is
     * hidden when the list has no cards.
     */
    public void bindCards(Context context, InterestHomeModel interestHomeModel) {
        if (interestHomeModel == null) {
            return;
        }
        if (interestHomeModel.newCustomer.cardList.size() == 0) {
            cardContainer.setVisibility(GONE);
        } else {
            cardContainer.setVisibility(VISIBLE);
        }

        for (int i = 0; i < interestHomeModel.newCustomer.cardList.size(); i++) {
            InterestHomeModel.Card card = interestHomeModel.newCustomer.cardList.get(i);
            InterestCenterItemView item = new InterestCenterItemView(context);
            item.bindCard(card);
            cardContainer.addView(item);
            item.setOnClickListener(new CardClickListener(this, card));
        }
    }
}
