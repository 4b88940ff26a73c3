/*
 * Header for customers with records: it shows the balance label, the balance amount and a comment
 * line from a ProfitOldCustomerModel, and makes the balance row clickable through a listener
 * supplied by the caller.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.ProfitOldCustomerModel;

public class HomeInterestRecordedHeaderView extends FrameLayout {

    public HomeInterestRecordedHeaderView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeInterestRecordedHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeInterestRecordedHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TextView mTotalMoney;
    public RelativeLayout mRlTotalMoney;
    public TextView mTotalMoneyContent;
    public TextView mContent;

    /**
     * Called from every constructor, so the four views are found before bindView can use them.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_view_interest_home_header_recorder, this);
        mTotalMoney = view.findViewById(R.id.tv_total_money_title);
        mRlTotalMoney = view.findViewById(R.id.rl_total_money);
        mTotalMoneyContent = view.findViewById(R.id.tv_total_money_content);
        mContent = view.findViewById(R.id.tv_content);
    }

    /**
     * The values are set as plain text with no empty checks, so the model must be non-null. Only
     * the balance row gets the listener; the comment line stays untappable.
     */
    public void bindView(ProfitOldCustomerModel profitOldCustomerModel, OnClickListener listener) {
        mTotalMoney.setText(profitOldCustomerModel.balanceDesc);
        mTotalMoneyContent.setText(profitOldCustomerModel.balance);
        mContent.setText(profitOldCustomerModel.commentDetail);
        mRlTotalMoney.setOnClickListener(listener);

    }

}
