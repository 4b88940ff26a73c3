/*
 * Click listener that InterestRecordCenterView attaches to each old-customer card item. It keeps
 * the card and the owning view for use in onClick.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;

class OldCardClickListener implements View.OnClickListener {
    final InterestHomeModel.Card card;
    final InterestRecordCenterView outerView;

    OldCardClickListener(InterestRecordCenterView outerView, InterestHomeModel.Card card) {
        this.outerView = outerView;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(card.h5Url)) {
            //点击暂不做处理
        }
    }
}
