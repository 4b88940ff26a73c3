/*
 * RecyclerView with a pull-down refresh header and a pull-up load footer, both off until the
 * caller enables them. Vertical finger movement, damped by 2.5, grows the header when the top is
 * showing or the footer's bottom margin at the bottom. On release past the threshold it marks
 * refreshing or loading and calls the listener. A Scroller then animates the header or footer
 * back, and computeScroll applies each step. notifyDataChanged ends a refresh.
 */
package com.iqiyi.finance.wrapper.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 下拉刷新 和上拉加载的 RecycleView
 */

public class QYFCommentRecycleView extends RecyclerView {

    /**
     * -1 means no gesture is tracked; the next event seeds it so the first delta is zero.
     */
    private float lastTouchY = -1;
    private boolean headerActive = false;
    private boolean pullLoadingEnabled = true;
    private boolean pullRefreshEnabled = true;
    private boolean loadingTriggered = false;
    private boolean refreshing = false;
    private Scroller scroller;
    /**
     * 0 makes computeScroll drive the header height; any other value drives the footer bottom
     * margin.
     */
    private int scrollTarget;
    private RecyclerView.Adapter innerAdapter;
    private HeaderFooterAdapter wrapperAdapter;
    private PullRefreshHeader headerView;

    private PullLoadFooter footerView;

    private OnRefreshListener refreshListener;

    public QYFCommentRecycleView(Context context) {
        this(context, null);
    }

    public QYFCommentRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QYFCommentRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }


    private void initViews(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        headerView = new PullRefreshHeader(context);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
            .LayoutParams.WRAP_CONTENT));
        footerView = new PullLoadFooter(context);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
            .LayoutParams.WRAP_CONTENT));
        setPullLoadingEnable(false);
        setPullRefreshEnable(false);
    }

    public void setPullRefreshEnable(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!pullRefreshEnabled) {
            headerView.setVisibility(INVISIBLE);
        } else {
            headerView.setVisibility(VISIBLE);
        }
    }

    public void setPullLoadingEnable(boolean enabled) {
        pullLoadingEnabled = enabled;
        if (!pullLoadingEnabled) {
            footerView.hide();
        } else {
            footerView.show();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullContent(String s) {
        headerView.setPullContent(s);
    }

    public void setPullImage(String s) {
        headerView.setPullImage(s);
    }

    public void setRefreshLoadingColor(int color) {
        headerView.setRefreshLoadingColor(color);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
        wrapperAdapter = new HeaderFooterAdapter(adapter);

        // The header and footer are added after the wrapper is installed; its counts are read
        // live, so the header is position 0 and the footer the last position.
        super.setAdapter(wrapperAdapter);

        wrapperAdapter.addHeaderView(headerView);
        wrapperAdapter.addFooterView(footerView);

    }

    public void notifyDataChanged() {
        // Clearing refreshing first makes resetHeader collapse the header to zero.
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
        if (innerAdapter != null) {
            innerAdapter.notifyDataSetChanged();
        }
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void computeScroll() {
        // Runs each frame while the scroller is active; postInvalidate asks for the next frame.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    private void moveHeader(float delta) {
        // While refreshing, the header is held at its real height and drags leave it alone.
        if (!pullRefreshEnabled || refreshing) {
            return;
        }
        headerView.setVisibleHeight(((int) delta) + headerView.getVisibleHeight());
        if (headerView.getVisibleHeight() > headerView.getRealityHeight()) {
            headerView.setState(1);
        } else {
            headerView.setState(0);
        }
        smoothScrollBy(0, 0);
    }

    private void moveFooter(float delta) {
        if (!pullLoadingEnabled || loadingTriggered) {
            return;
        }
        int height = ((int) delta) + footerView.getBottomMargin();
        // 50 px of bottom margin is the load-more threshold, the same value checked on release.
        if (height > 50) {
            footerView.setState(1);
        } else {
            footerView.setState(0);
        }
        footerView.setBottomMargin(height);
    }

    /**
     * If the height is zero, nothing happens. While refreshing, a header within its real height
     * stays put, and a taller one animates down to the real height. Otherwise the header animates
     * to zero. Example: height 300, real height 150, refreshing: scroll from 300 by -150 over 200
     * ms.
     */
    private void resetHeader() {
        int height = headerView.getVisibleHeight();
        if (height == 0) {
            return;
        }
        if (refreshing && height <= headerView.getRealityHeight()) {
            return;
        }
        int finlheight = 0;
        if (refreshing && height > headerView.getRealityHeight()) {
            finlheight = headerView.getRealityHeight();
        }
        scrollTarget = 0;
        headerView.startLoadingAnimation();
        scroller.startScroll(0, height, 0, finlheight - height, 200);
        invalidate();
    }

    private boolean isAtBottom() {
        int extent = computeVerticalScrollExtent();
        return (extent + computeVerticalScrollOffset()) >= computeVerticalScrollRange();
    }

    private void resetFooter() {
        int margin = footerView.getBottomMargin();
        if (margin > 0) {
            scrollTarget = 1;
            scroller.startScroll(0, margin, 0, -margin, 200);
            invalidate();
        }
    }

    /**
     * Treats every row above as tall as the first visible one: position 3, height 100 and top -40
     * give 3 × 100 + 40 = 340.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastTouchY == -1) {
            lastTouchY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float rawY = ev.getRawY();
                float deltaY = rawY - lastTouchY;
                lastTouchY = rawY;
                // Position 0 is the header and 1 the first inner item, so the top counts as
                // showing while either is first visible.
                if (((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() == 1
                    || ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    if (headerView.getVisibleHeight() > 0 || deltaY > 0) {
                        // Damped: a 100 px finger move changes the header by 40 px. The break
                        // skips the footer check.
                        moveHeader(deltaY / 2.5F);
                        break;
                    }
                }
                if (isAtBottom()) {
                    // Dragging up gives a negative delta, which grows the bottom margin, hence the
                    // sign flip.
                    if (footerView.getBottomMargin() > 0 || deltaY < 0) {
                        moveFooter(-deltaY / 2.5F);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // UP and every other action, such as CANCEL, end the gesture the same way.
            default:
            {
                lastTouchY = -1;
                if (((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() == 1
                    || ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    // A refresh starts only if the header was dragged past its real height;
                    // resetHeader then holds it at that height.
                    if (pullRefreshEnabled && headerView.getVisibleHeight() > headerView.getRealityHeight()) {
                        refreshing = true;
                        headerView.setState(2);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    resetHeader();

                } else if (isAtBottom()) {
                    // loadingTriggered stops a second load-more while one is flagged.
                    if (pullLoadingEnabled && footerView.getBottomMargin() > 50 && !loadingTriggered) {
                        loadingTriggered = true;
                        footerView.setState(2);
                        if (refreshListener != null) {
                            refreshListener.onLoadMore();
                        }
                    }
                    resetFooter();

                } else {
                    resetFooter();
                    resetHeader();
                }

            }
            break;
        }
        // The parent still handles the event, so normal scrolling goes on alongside the header and
        // footer drags.
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener {

        void onRefresh();

        void onLoadMore();

    }

}
