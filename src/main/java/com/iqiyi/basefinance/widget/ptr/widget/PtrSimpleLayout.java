/*
 * Base pull-to-refresh layout that wraps a scrolling content view V with a header and a footer and
 * decides when pulls are allowed. Every constructor installs the refresh, load and content views
 * from overridable factory methods, then registers a UI callback and an auto-load scroll listener.
 * Subclasses supply the content view and answer list questions, such as whether the first or last
 * item is fully visible. canPullDown and canPullUp combine those answers with the enable flags and
 * the indicator's position, and helpers at the end insert ad containers as direct children and
 * tint the header and footer animations.
 */
package com.iqiyi.basefinance.widget.ptr.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.basefinance.widget.ptr.footer.FooterView;
import com.iqiyi.basefinance.widget.ptr.header.HeaderView;
import com.iqiyi.basefinance.widget.ptr.internal.IAdapter;
import com.iqiyi.basefinance.widget.ptr.internal.PtrAbstractLayout;
import com.iqiyi.basefinance.widget.ptr.internal.SimplePtrUICallback;
import com.iqiyi.basefinance.widget.ptr.internal.WrapScrollListener;

public abstract class PtrSimpleLayout<V extends View> extends PtrAbstractLayout<V> {
    /**
     * Lets a pull-up that has already left the start position continue after loading has been
     * disabled; see canPullUp.
     */
    protected boolean mEnableScrollAfterDisabled = true;

    public PtrSimpleLayout(Context context) {
        super(context);
        initViews(context);
    }

    public PtrSimpleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PtrSimpleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PtrSimpleLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * This runs inside the constructor chain of any subclass, so subclass overrides of the init
     * methods execute before that subclass's own field initializers have run.
     */
    private void initViews(Context context) {
        setRefreshView(initRefreshView(context));
        setLoadView(initLoadView(context));
        setContentView(initContentView(context));
        initPtrCallback();
        addOnScrollListener(new WrapScrollListener<V>() {
            // 已触发自动加载时的位置，避免同一位置重复加载
            private int lastLoadPosition = -1;

            @Override
            public void onScrollStateChanged(V scrollView, int newState) {
            }

            @Override
            public void onScroll(V scrollView, int first, int visibleItem, int allItem) {
                // Auto-load needs non-empty content, both load flags and a footer. It fires when
                // the last item is fully visible, the status is declared before
                // PTR_STATUS_LOADING, and the last visible position differs from the one that
                // triggered the previous load.
                if (!emptyContentView() && enableLoad && enableAutoLoad && mLoadView != null) {
                    if (getLastVisiblePosition() != lastLoadPosition
                            && seeLastItemCompletely()
                            && mStatus.ordinal() < PtrStatus.PTR_STATUS_LOADING.ordinal()) {
                        doAutoLoad();
                        // Records the last visible index of this event: a first of 10 with 5
                        // visible gives 14, so later events that still have item 14 as last do not
                        // load again.
                        lastLoadPosition = first + visibleItem - 1;
                    }
                }
            }
        });
    }

    // >>>>>>>>>>>>>>>>>>>> init view <<<<<<<<<<<<<<<<<<<<
    protected HeaderView initRefreshView(Context context) {
        return new HeaderView(context);
    }

    protected FooterView initLoadView(Context context) {
        return new FooterView(context);
    }

    protected abstract V initContentView(Context context);

    protected void initPtrCallback() {
        // After a refresh that began from a pull-up just at the load threshold, each positive
        // position step taken while the offset lies between -getOffsetToLoad() and 0 is also
        // applied to the list through scrollListBy, and those steps are summed in loadOffset.
        mPtrUICallbackHolder.addPtrCallback(new SimplePtrUICallback() {
            private boolean loadingFromPullUp = false;
            private int loadOffset = 0;

            @Override
            public void onBeginRefresh() {
                if (enableLoad && mPtrIndicator.isPullingUp() && mPtrIndicator.justReadyLoad()) {
                    loadingFromPullUp = true;
                    loadOffset = 0;
                }
            }

            @Override
            public void onPositionChange(boolean fromTouch, PtrStatus status) {
                if (mContentView == null || mLoadView == null) {
                    return;
                }

                if (loadingFromPullUp
                        && !(mIndicator.getCurrentPosY() > 0 || mIndicator.getCurrentPosY() < -mIndicator.getOffsetToLoad())
                        && mIndicator.getOffsetY() > 0) {
                    scrollListBy(mIndicator.getOffsetY());
                    loadOffset += mIndicator.getOffsetY();
                }

                // Tracking stops once the indicator is back from the load position or the summed
                // scroll reaches the footer's measured height; a 120px footer stops after steps of
                // 50, 50 and 30, which total 130.
                if (mIndicator.justBackFromLoad() || loadOffset >= mLoadView.getMeasuredHeight()) {
                    loadingFromPullUp = false;
                    loadOffset = 0;
                }
            }
        });
    }

    // list view 的适配器
    public abstract void setIAdapter(IAdapter iAdapter);

    public abstract IAdapter getIAdapter();


    // >>>>>>>>>>>>>>>>>>>> check can pull <<<<<<<<<<<<<<<<<<<<

    @Override
    public void setPullLoadEnable(boolean enable) {
        // The footer's enabled state follows the flag only when both footer and content exist;
        // otherwise only the base flag changes.
        super.setPullLoadEnable(enable);
        if (mLoadView == null || mContentView == null) {
            return;
        }
        mLoadView.setEnabled(enable);
    }

    protected abstract boolean seeFirstItemCompletely();

    protected abstract boolean seeLastItemCompletely();

    protected abstract boolean emptyContentView();

    @Override
    protected boolean canPullDown() {
        boolean canPullDown = false;
        // Outside the start position the result is true whenever both views exist and the content
        // is not empty.
        if (mContentView != null && mRefreshView != null && !emptyContentView()) {
            canPullDown = true;
            // in start position, pulling down is refused when
            // 1. refresh is disabled or the first item isn't completely visible
            // 2. top of refreshView is below that of contentView
            if (mPtrIndicator.isInStartPosition()) {
                boolean isRefreshBelowContent = mRefreshView.getTop() > mContentView.getTop();

                if (!enableRefresh || !seeFirstItemCompletely() || isRefreshBelowContent) {
                    canPullDown = false;
                }
            }
        }
        return canPullDown;
    }

    @Override
    protected boolean canPullUp() {
        boolean canPullUp = false;

        // With enableLoad false and mEnableScrollAfterDisabled true, a layout already pulled away
        // from the start still returns true but returns false at the start, because
        // seeLastItemCompletely is checked only when enableLoad is set.
        if (mContentView != null && mLoadView != null && !emptyContentView()
                && (enableLoad || mEnableScrollAfterDisabled)) { // load

            // here don't care about whether the Refresh is enabled, just care
            // the relationship between the Load and the content view
            if (!mPtrIndicator.isInStartPosition()) { // pulled from other side already
                canPullUp = true;
            } else if (enableLoad) {
                canPullUp = seeLastItemCompletely();
            }
        }
        return canPullUp;
    }


    // >>>>>>>>>>>>>>>>>>>> scroll ops <<<<<<<<<<<<<<<<<<<<

    protected abstract int getListPaddingTop();

    protected abstract int getListPaddingLeft();

    protected abstract int getListPaddingRight();

    protected abstract int getListPaddingBottom();

    public abstract int getFirstVisiblePosition();

    public abstract int getLastVisiblePosition();

    public abstract void smoothScrollToFirstItem(int duration);

    public abstract void scrollToFirstItem(boolean animated);

    protected abstract void scrollListBy(int y);

    public abstract void smoothScrollBy(int y);

    public abstract void setSelectionFromTop(int position, int y);

    public abstract void setSilenceLoadmore(boolean silence);

    public abstract void addOnScrollListener(WrapScrollListener<V> listener);
    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<


    /**
     * 添加Huge screen(e.x. carousels...)
     */
    public void addHugeScreenAdView(View adContainer, int width, int height, boolean add2Tail) {
        // Nothing moves when the view is already the last child and the tail is requested, or
        // already the first child and the head is requested. A lone child at index 0 with the tail
        // requested is still removed and added again.
        if (adContainer.getParent() == this) {
            int index = indexOfChild(adContainer);
            if (index > 0 && getChildCount() - 1 == index && add2Tail) { //根布局最后一位添加到最后直接return
                return;
            } else if (index == 0 && !add2Tail) {//根布局第一位添加到头直接return
                return;
            }
        }
        if (adContainer.getParent() != null) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }
        // Existing params are reused and resized in place; new plain ViewGroup.LayoutParams are
        // created only when the view has none.
        ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
            adContainer.setLayoutParams(lp);
        } else {
            lp.width = width;
            lp.height = height;
        }
        if (add2Tail) {
            addView(adContainer);
        } else {
            addView(adContainer, 0);
        }
        int heightSpec;
        // For an ordinary pixel height the mode bits of lp.height are zero (UNSPECIFIED), so the
        // height is measured EXACTLY, while the width is an AT_MOST bound. The container is then
        // laid out at the top-left corner at once, without waiting for a layout pass.
        int modeHeight = MeasureSpec.getMode(lp.height);
        if (modeHeight == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.EXACTLY;
        } else {
            heightSpec = modeHeight;
        }
        adContainer.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(lp.height, heightSpec));
        adContainer.layout(0, 0, lp.width, lp.height);
    }

    /**
     * 设置刷新头的颜色
     */
    public void setHeaderAnimColor(int headerColor) {
        if (mRefreshView instanceof HeaderView) {
            ((HeaderView) mRefreshView).setAnimColor(headerColor);
        }
    }

    /**
     * 设置刷新头和加载尾的动画颜色
     */
    public void setAnimColor(int animColor) {
        // Each view is tinted only when it is the stock HeaderView or FooterView; refresh or load
        // views of other types returned by overridden init methods are left unchanged.
        if (mRefreshView instanceof HeaderView) {
            ((HeaderView) mRefreshView).setAnimColor(animColor);
        }
        if (mLoadView instanceof FooterView) {
            ((FooterView) mLoadView).setAnimColor(animColor);
        }
    }

    public void setEnableScrollAfterDisabled(boolean enableScrollAfterDisabled) {
        this.mEnableScrollAfterDisabled = enableScrollAfterDisabled;
    }
}
