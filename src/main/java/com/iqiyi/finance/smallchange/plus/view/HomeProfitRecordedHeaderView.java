/*
 * Renders a summary header of four values: balance, yield, last gain and total gain, each with its
 * caption. A small tip icon is placed just past the yield text. bindView copies the model's
 * strings into the cached text views and then calls setImageLocation. setImageLocation waits for a
 * layout pass before positioning the icon, because the yield text's window coordinates are known
 * only after layout. The icon image itself loads asynchronously from the model's yieldTipUrl.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.InterestOldCustomerModel;
import com.iqiyi.basefinance.util.ScreenUtils;

public class HomeProfitRecordedHeaderView extends FrameLayout {

    public TextView mTotalMoney;
    public TextView mCurrentPercent;
    public TextView mYesterdayProfit;
    public TextView mTotalProfit;
    public TextView mTotalMoneyTitle;
    public TextView mCurrentPercentTitle;
    public TextView mYesterdayProfitTitle;
    public TextView mTotalProfitTitle;
    public RelativeLayout mHeaderRl;
    public ImageView mIcon;

    public HomeProfitRecordedHeaderView(Context context) {
        super(context);
        initViews();
    }

    public HomeProfitRecordedHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeProfitRecordedHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.f_plus_view_profit_home_header_recorder, this);
        mTotalMoney = view.findViewById(R.id.tv_total_money_content);
        mCurrentPercent = view.findViewById(R.id.tv_percent_content);
        mYesterdayProfit = view.findViewById(R.id.tv_yesterday_profit_content);
        mTotalProfit = view.findViewById(R.id.tv_total_profit_content);
        mTotalMoneyTitle = view.findViewById(R.id.tv_total_money_title);
        mCurrentPercentTitle = view.findViewById(R.id.tv_percent);
        mYesterdayProfitTitle = view.findViewById(R.id.tv_yesterday_profit);
        mTotalProfitTitle = view.findViewById(R.id.tv_total_profit);
        mHeaderRl = view.findViewById(R.id.header_rl);
        mIcon = view.findViewById(R.id.iv_icon);
    }

    public void bindView(InterestOldCustomerModel data) {
        mTotalMoney.setText(data.balance);
        mTotalProfit.setText(data.totalGainAmount);
        mTotalProfitTitle.setText(data.totalGainDesc);
        mCurrentPercent.setText(data.yield);
        mCurrentPercentTitle.setText(data.yieldDesc);
        mYesterdayProfit.setText(data.lastGainAmount);
        mYesterdayProfitTitle.setText(data.lastGainDesc);
        mTotalMoneyTitle.setText(data.balanceDesc);
        setImageLocation(data);
    }

    private void setImageLocation(InterestOldCustomerModel data) {
        // Each bind registers a new listener. The listener removes itself after its first run, so
        // positioning happens once per bind.
        mCurrentPercent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measuring with UNSPECIFIED specs gives the text's natural width and height,
                // regardless of the space the parent allotted.
                mCurrentPercent.measure(
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int percentTvLocation[] = new int[2];
                mCurrentPercent.getLocationInWindow(percentTvLocation);
                int statusBarHeight = ScreenUtils.dip2px(getContext(), 50);

                int textWidth = mCurrentPercent.getMeasuredWidth();
                int textHeight = mCurrentPercent.getMeasuredHeight();

                // Example at density 3, with the yield text measured 120px wide and located at
                // window position (40, 400). Here 3dp is 9px, 50dp is 150px and 168dp is 504px. So
                // marginLeft = 120 + 40 + 9 = 169, and marginBottom = 504 - (400 - 150) + 9 = 263.
                int deV = ScreenUtils.dip2px(getContext(), 168);
                int marginLeft = textWidth + percentTvLocation[0] + ScreenUtils.dip2px(getContext(), 3);
                int marginBottom =
                        deV - (percentTvLocation[1] - statusBarHeight) + ScreenUtils.dip2px(getContext(), 3);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIcon.getLayoutParams();
                layoutParams.leftMargin = marginLeft;
                layoutParams.bottomMargin = marginBottom;
                mIcon.setLayoutParams(layoutParams);
                // The icon is made visible only after its margins are applied, so it appears at
                // the computed position.
                mIcon.setVisibility(VISIBLE);
                mCurrentPercent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // The URL goes into the icon's tag before both loads. If the callback load fails, the icon
        // keeps whatever image it already showed.
        mIcon.setTag(data.yieldTipUrl);
        FinanceImageLoader.loadImage(getContext(), data.yieldTipUrl, new AbstractImageLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap response, String url) {
                mIcon.setImageBitmap(response);
            }

            @Override
            public void onErrorResponse(int errorCode) {

            }
        });
        FinanceImageLoader.loadImage(mIcon);
    }

}
