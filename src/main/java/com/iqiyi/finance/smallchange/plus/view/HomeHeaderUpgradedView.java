/*
 * Shows the home header for upgraded users as three label and value pairs: principal, VIP days and
 * profit, plus an animation image. Every constructor inflates the layout and looks up the child
 * views. Because of that, bindView can copy the model's six strings into them at any later time.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeUpgradeHeaderViewModel;

/**
 * 首页升级用户头部区域的控件
 */
public class HomeHeaderUpgradedView extends FrameLayout {

    public TextView mTotalPrincipalText;
    public TextView mTotalPrincipal;
    public TextView mTotalVipDaysText;
    public TextView mTotalVipDays;
    public TextView mSumProfitText;
    public TextView mSumProfit;
    public ImageView animTv;

    public HomeHeaderUpgradedView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeHeaderUpgradedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeHeaderUpgradedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Child lookups work only after the inflate call has attached the layout to this view.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.f_plus_view_home_header_upgraded, this);
        mTotalPrincipalText  = findViewById(R.id.tv_total_money_title);
        mTotalPrincipal = findViewById(R.id.tv_total_money);
        mTotalVipDaysText = findViewById(R.id.tv_total_vip);
        mTotalVipDays = findViewById(R.id.tv_total_vip_content);
        mSumProfitText = findViewById(R.id.tv_total_profit);
        mSumProfit = findViewById(R.id.tv_total_profit_content);
        animTv = findViewById(R.id.anim_tv);
    }

    /**
     * data must be non-null. Each call overwrites all six texts, so rebinding with a new model
     * fully refreshes the header. animTv is not touched here.
     */
    public void bindView(PlusHomeUpgradeHeaderViewModel data) {
        mTotalPrincipalText.setText(data.getTotalPrincipalText());
        mTotalPrincipal.setText(data.getTotalPrincipal());
        mTotalVipDaysText.setText(data.getTotalVipDaysText());
        mTotalVipDays.setText(data.getTotalVipDays());
        mSumProfit.setText(data.getSumProfit());
        mSumProfitText.setText(data.getSumProfitText());
    }
}
