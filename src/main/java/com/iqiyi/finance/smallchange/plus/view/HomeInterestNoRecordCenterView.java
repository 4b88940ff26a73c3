/*
 * Shows the card list for new customers. A layout with a single container is inflated, and
 * setContainer adds one HomeInterestCenterItemView per card. The container is hidden when there
 * are no cards. Tapping a card that has a non-empty h5Url opens that address in a web view with
 * the more-options flag turned off.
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

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;

public class HomeInterestNoRecordCenterView extends FrameLayout {

    public HomeInterestNoRecordCenterView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeInterestNoRecordCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeInterestNoRecordCenterView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ViewContainer mContainer;

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_view_interest_home_center_no_record, this);
        mContainer = view.findViewById(R.id.container);
    }

    /**
     * A null model does nothing, but a non-null one must have a non-null newCustomer and cardList.
     * Cards are appended, so repeated calls add duplicate rows.
     */
    public void setContainer(Context context, InterestHomeModel interestHomeModel) {
        if (interestHomeModel != null) {
            // An empty list hides the container and any card shows it; for example, three cards
            // make it visible with three rows.
            if (interestHomeModel.newCustomer.cardList.size() == 0) {
                mContainer.setVisibility(View.GONE);
            } else {
                mContainer.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < interestHomeModel.newCustomer.cardList.size(); i++) {
                InterestHomeModel.Card card = interestHomeModel.newCustomer.cardList.get(i);
                HomeInterestCenterItemView view = new HomeInterestCenterItemView(context);
                view.bindView(card);
                mContainer.addView(view);
                // Each loop pass captures its own card, so every listener opens its own address. A
                // card with no h5Url ignores taps.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(card.h5Url)) {
                            QYPayWebviewBean payWebViewConfig = new QYPayWebviewBean.Builder()
                                    .setUrl(card.h5Url)
                                    .setHaveMoreOpts(false)
                                    .build();

                            PayBaseInfoUtils.toWebview(getContext(), payWebViewConfig);
                        }
                    }
                });
            }
        }
    }
}
