/*
 * Header that stays open at 40dp after a refresh, showing a completion message where the loading
 * circle was. onComplete hides the circle, shows the message and stops the layout's scroll
 * checker. It then pins both the header height and the indicator position to 40dp. onPrepare
 * restores the circle and the original height for the next refresh.
 */
package com.iqiyi.basefinance.widget.ptr.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.util.ScreenUtils;

/**
 * 实现下拉刷新时头部驻留的效果
 *
 */

public class HeaderStickTop extends HeaderWithSkin {

    private TextView messageView;
    private int completeHeight;

    public HeaderStickTop(Context context) {
        super(context);
    }

    public HeaderStickTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        // This runs from HeaderView's constructor, before this class's field initializers. These
        // fields must stay declared without initializers, or the values set here would be
        // overwritten afterwards.
        completeHeight = ScreenUtils.dip2px(context,40);
        messageView = new TextView(context);
        try {
            messageView.setText("pull_to_refresh_complete_label");
        } catch (Exception e) {
            messageView.setText("加载完成");
        }
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFF0BBE06);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        messageView.setBackgroundColor(0xFFF0F0F0);
        messageView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mOriginHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(messageView, layoutParams);
        // Called last, so the message view is added first and the loading circle is stacked above
        // it.
        super.initView(context);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        mCircleLoadingView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        getLayoutParams().height = mOriginHeight;
        requestLayout();
    }

    @Override
    public void onComplete(String s) {
        super.onComplete(s);
        mCircleLoadingView.setVisibility(View.GONE);
        messageView.setText(TextUtils.isEmpty(s) ? "加载完成" : s);
        messageView.setVisibility(View.VISIBLE);
        mPtrLayout.abortScrollChecker();
        getLayoutParams().height = completeHeight;
        mIndicator.setCurrentPosY(completeHeight);
        requestLayout();
    }
}
