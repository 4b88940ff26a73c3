/*
 * Header for upgraded customers. It inflates f_plus_view_home_header_upgraded, and
 * bindUpgradedHeader copies principal, VIP-day and profit values and their labels from a
 * PlusHomeUpgradeHeaderViewModel.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.res.R;

import com.iqiyi.finance.smallchange.plus.model.PlusHomeUpgradeHeaderViewModel;

public class UpgradedHomeHeaderView extends FrameLayout {
    //图标ImageView
    public ImageView animTv;

    public TextView totalMoneyTitle;
    public TextView totalMoney;

    public TextView totalVip;
    public TextView totalVipContent;

    public TextView totalProfitContent;
    public TextView totalProfit;

    public UpgradedHomeHeaderView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The views are looked up on this view itself. This works because inflating with this as the
     * root attaches the layout here.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.f_plus_view_home_header_upgraded, this);
        totalMoneyTitle = findViewById(R.id.tv_total_money_title);
        totalMoney = findViewById(R.id.tv_total_money);
        totalVip = findViewById(R.id.tv_total_vip);
        totalVipContent = findViewById(R.id.tv_total_vip_content);
        totalProfit = findViewById(R.id.tv_total_profit);
        totalProfitContent = findViewById(R.id.tv_total_profit_content);
        animTv = findViewById(R.id.anim_tv);
    }

    /**
     * The Text getters fill totalMoneyTitle, totalVip and totalProfit, and the value getters fill
     * totalMoney, totalVipContent and totalProfitContent. animTv is left untouched.
     */
    public void bindUpgradedHeader(PlusHomeUpgradeHeaderViewModel info) {
        totalMoneyTitle.setText(info.getTotalPrincipalText());
        totalMoney.setText(info.getTotalPrincipal());
        totalVip.setText(info.getTotalVipDaysText());
        totalVipContent.setText(info.getTotalVipDays());
        totalProfitContent.setText(info.getSumProfit());
        totalProfit.setText(info.getSumProfitText());
    }
}
