/*
 * Click handler that InterestHomeCenterView attaches to each new-customer card item. On a tap it
 * opens the card's h5Url as a page through PayBaseInfoUtils, in the outer view's context. It does
 * nothing when that URL is null or empty.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.text.TextUtils;
import android.view.View;

import app.payinfo.PayBaseInfoUtils;
import app.sdk.launch.LaunchOptions;

import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;

class CardClickListener implements View.OnClickListener {
    final InterestHomeModel.Card card;
    final InterestHomeCenterView outerView;

    CardClickListener(InterestHomeCenterView outerView, InterestHomeModel.Card card) {
        this.outerView = outerView;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(card.h5Url)) {
            LaunchOptions.Builder builder = new LaunchOptions.Builder();
            builder.setLabel(card.h5Url);
            builder.setSilent(false);
            LaunchOptions launchOptions = builder.build();
            PayBaseInfoUtils.openPage(outerView.getContext(), launchOptions);
        }
    }
}
