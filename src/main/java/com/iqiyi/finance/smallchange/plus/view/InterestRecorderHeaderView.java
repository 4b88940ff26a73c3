/*
 * Header for customers with records. It inflates f_plus_view_interest_home_header_recorder, and
 * bindRecorder copies the balance description, the balance and the comment detail from a
 * ProfitOldCustomerModel into its text views.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.res.R;

import com.iqiyi.finance.smallchange.plus.model.ProfitOldCustomerModel;

public class InterestRecorderHeaderView extends FrameLayout {
    public TextView totalMoneyTitle;
    public TextView totalMoney;
    public TextView contentView;
    public RelativeLayout totalMoneyLayout;

    public InterestRecorderHeaderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.f_plus_view_interest_home_header_recorder, this);
        totalMoneyTitle = view.findViewById(R.id.tv_total_money_title);
        totalMoneyLayout = view.findViewById(R.id.rl_total_money);
        totalMoney = view.findViewById(R.id.tv_total_money_content);
        contentView = view.findViewById(R.id.tv_content);
    }

    /**
     * Only totalMoneyLayout receives the listener, so taps on the comment text do nothing here.
     * The model is read without a null check and must be non-null.
     */
    public void bindRecorder(ProfitOldCustomerModel profitOldCustomerModel, final OnClickListener listener) {
        totalMoneyTitle.setText(profitOldCustomerModel.balanceDesc);
        totalMoney.setText(profitOldCustomerModel.balance);
        contentView.setText(profitOldCustomerModel.commentDetail);
        totalMoneyLayout.setOnClickListener(listener);
    }
}
