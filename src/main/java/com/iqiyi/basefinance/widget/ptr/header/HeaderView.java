/*
 * Default pull-to-refresh header holding one loading circle, centered horizontally, 22dp wide and
 * 52dp high including 15dp of vertical padding. On init it sets the refresh offset to the 52dp
 * header height. As the user pulls, onPositionChange starts the circle's animation on leaving the
 * start position and reveals as much of the circle as the pull distance. Once the pull exceeds the
 * circle's height, it moves the circle down by the excess so it follows the edge. Subclasses can
 * add to that move through getMoreTranslation or replace initView.
 */
package com.iqiyi.basefinance.widget.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.velreren.basecore.widget.CircleLoadingView;
import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.basefinance.widget.ptr.internal.PtrAbstractLayout;
import com.iqiyi.basefinance.widget.ptr.internal.PtrIndicator;
import com.iqiyi.basefinance.widget.ptr.internal.SimplePtrUICallbackView;

/**
 * Default header view which shows a circle loading view.
 *
 */
public class HeaderView extends SimplePtrUICallbackView {

    protected CircleLoadingView mCircleLoadingView;
    protected static final int EXCEPTION_PERCENT = 100;
    protected final int mCircleWidth;
    protected final int mOriginHeight;
    protected final int mCircleHeight;
    protected final int mPaddingVertical;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOriginHeight = ScreenUtils.dip2px(context,52);
        mCircleWidth = ScreenUtils.dip2px(context,22);
        mPaddingVertical = ScreenUtils.dip2px(context,15);
        // 22 + 2 × 15 = 52dp, the same as mOriginHeight.
        mCircleHeight = mCircleWidth + mPaddingVertical * 2;
        // Called after every dimension field is set, so overrides of initView can read them;
        // subclass fields are not yet initialized here.
        initView(context);
    }

    protected void initView(Context context) {
        mCircleLoadingView = new CircleLoadingView(context);
        mCircleLoadingView.setPaddingVertical(mPaddingVertical);
        mCircleLoadingView.setHeaderThresh(mCircleHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mCircleWidth,mCircleHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mCircleLoadingView, layoutParams);
    }

    public void setAnimColor(int color) {
        mCircleLoadingView.setLoadingColor(color);
    }

    @Override
    public void onInit(PtrAbstractLayout ptrAbstractLayout, PtrIndicator indicator) {
        super.onInit(ptrAbstractLayout, indicator);
        indicator.setOffsetToRefresh(mOriginHeight);
    }

    @Override
    public void onReset() {
        mCircleLoadingView.setVisibleHeight(0);
        mCircleLoadingView.reset();
    }

    @Override
    public void onPositionChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        int currentPos = mIndicator.getCurrentPosY();
        if (mIndicator.justLeftStartPosition()) {
            mCircleLoadingView.startAnimation();
        }
        mCircleLoadingView.setVisibleHeight(currentPos);
        if(currentPos > mCircleLoadingView.getHeight()){
            // E.g. a circle height of 104px and a pull of 150px give a translation of 46px, plus
            // any extra from getMoreTranslation.
            mCircleLoadingView.setTranslationY(currentPos - mCircleLoadingView.getHeight() + getMoreTranslation());
        }else{
            mCircleLoadingView.setTranslationY(0);
        }
        invalidate();
    }

    protected float getMoreTranslation(){
        return 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A header inflated from XML starts with none of the circle revealed.
        mCircleLoadingView.setVisibleHeight(0);
    }
}
