/*
 * Abstract pull-to-refresh container that builds its header, footer and content views during
 * construction and decides when a pull down or pull up may start. Every constructor first calls
 * the superclass constructor and then initViews. initViews installs the refresh view, the load
 * view and the content view in that order, queues a scroll-compensation handler and registers an
 * AutoLoadMoreListener. Subclasses supply the content view and its list-specific queries, such as
 * padding, visible positions and load readiness. canPullDown and canPullUp combine those queries
 * with the enable flags and the indicator state.
 */
package com.iqiyi.basefinance.widget.ptr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.basefinance.widget.ptr.handler.PtrAbstractLayout2;
import com.iqiyi.basefinance.widget.ptr.handler.PtrLayoutParamsTag;
import com.iqiyi.basefinance.widget.ptr.handler.PtrScrollListener;
import com.iqiyi.basefinance.widget.ptr.footer.FooterView;
import com.iqiyi.basefinance.widget.ptr.header.HeaderView;

public abstract class PtrWidgetBase<V extends View> extends PtrAbstractLayout2<V> {
    /**
     * Lets the footer be dragged while pull-load is off, but canPullUp honours it only from the
     * idle state. With pullLoadEnable false, a drag that has already left the start position
     * stops.
     */
    protected boolean enableScrollAfterDisabled = true;

    protected abstract V createContentView(Context context);

    public abstract void setSilenceLoadmore(boolean silence);


    public abstract void setIAdapter(PtrLayoutParamsTag adapter);

    public abstract PtrLayoutParamsTag getIAdapter();

    protected abstract boolean layoutChildren();

    protected abstract boolean isPullLoadReady();

    protected abstract boolean isLoadMoreEnabled();

    protected abstract void offsetContent(int offset);

    protected abstract int getListPaddingTop();

    protected abstract int getListPaddingLeft();

    protected abstract int getListPaddingRight();

    protected abstract int getListPaddingBottom();


    public abstract int getFirstVisiblePosition();

    public abstract int getLastVisiblePosition();

    /**
     * Queues a ScrollCompensationHandler on uiHandler. initViews calls it once, after all three
     * views are set.
     */
    protected void tryAutoScroll() {
        uiHandler.addHandler(new ScrollCompensationHandler(this));
    }

    /**
     * 设置头部刷新View和加载更多View的颜色
     */
    public void setAnimColor(int color) {
        // Each view is tinted only if it is a HeaderView or FooterView. Views of any other type
        // are left unchanged.
        if (refreshHeader instanceof HeaderView) {
            ((HeaderView) refreshHeader).setAnimColor(color);
        }
        if (loadView instanceof FooterView) {
            ((FooterView) loadView).setAnimColor(color);
        }
    }

    public PtrWidgetBase(Context context) {
        super(context);
        // initViews runs inside this constructor, so a subclass's overrides of createContentView,
        // createLoadView and createRefreshView run before that subclass's own field initializers.
        initViews(context);
    }

    public PtrWidgetBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PtrWidgetBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    public void setEnableScrollAfterDisabled(boolean enableScrollAfterDisabled) {
        this.enableScrollAfterDisabled = enableScrollAfterDisabled;
    }

    /**
     * 设置刷新View的动画颜色
     */
    public void setHeaderAnimColor(int color) {
        if (refreshHeader instanceof HeaderView) {
            ((HeaderView) refreshHeader).setAnimColor(color);
        }
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        super.setPullLoadEnable(enable);
        // The footer's enabled state follows the flag only once both the footer and the content
        // view exist. An earlier call only updates the superclass flag.
        if (loadView != null && contentView != null) {
            loadView.setEnabled(enable);
        }
    }

    public PtrWidgetBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // The order is header, footer, content, then the scroll handler and the
        // AutoLoadMoreListener, so both are attached after all three views are in place.
        this.setRefreshView(createRefreshView(context));
        this.setLoadView(createLoadView(context));
        this.setContentView(createContentView(context));
        tryAutoScroll();
        setPullListener(new AutoLoadMoreListener(this));
    }

    public abstract void setPullListener(PtrScrollListener<V> listener);


    @Override
    protected boolean canPullDown() {
        // No pull is allowed while a view is missing or while layoutChildren returns true. From
        // the idle indicator any pull down may start. During a drag it continues only when
        // refreshEnable and isLoadMoreEnabled are both true and the header's top is at or above
        // the content's top.
        if (contentView == null || refreshHeader == null || layoutChildren()) { // 这几种情况返回false
            return false;
        }
        if (indicator.isAtStart()) { // 空闲状态，可以下拉
            return true;
        }
        boolean isPullDown = (refreshHeader.getTop() <= this.contentView.getTop());
        return (refreshEnable && isLoadMoreEnabled() && isPullDown);
    }

    @Override
    protected boolean canPullUp() {
        if (contentView == null || loadView == null || layoutChildren()) { // 这几种情况返回false
            return false;
        }
        // Example with pullLoadEnable false and enableScrollAfterDisabled true: this check passes
        // and the method returns true at the start position. Once the indicator leaves the start,
        // the check below returns false.
        if (!(pullLoadEnable || enableScrollAfterDisabled)) { // 两个开关，如果底部无上拉加载功能，也不支持底部可下拉，那么返回false
            return false;
        }

        if (indicator.isAtStart()) { // 空闲状态，可以上拉
            return true;
        }
        if (!pullLoadEnable) { // 底部功能关闭了，禁止再继续上拉
            return false;
        }

        // Mid-drag with pull-load on, the subclass decides through isPullLoadReady.
        return isPullLoadReady();
    }

    /**
     * These are factory hooks called from the constructor. Subclasses may override them to return
     * a customised footer or header.
     */
    protected FooterView createLoadView(Context context) {
        return new FooterView(context);
    }

    protected HeaderView createRefreshView(Context context) {
        return new HeaderView(context);
    }
}
