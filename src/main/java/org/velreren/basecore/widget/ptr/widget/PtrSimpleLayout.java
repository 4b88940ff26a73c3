/*
 * Base for pull-to-refresh layouts whose content is a scrolling view V; every constructor creates
 * a HeaderView, a FooterView and the subclass's content view. Subclasses report top, bottom,
 * laid-out state and visible positions. canPullDown and canPullUp turn those reports into
 * permission to drag the header or the footer. A scroll listener starts a load automatically at
 * the bottom of the list, or scrolls past the keep point when scrolling goes idle after a fling
 * whose velocity is at or below -minFlingVelocity. A UI callback offsets the content while the
 * footer settles after a pull-up load.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecore.widget.ptr.footer.FooterView;
import org.velreren.basecore.widget.ptr.header.HeaderView;
import org.velreren.basecore.widget.ptr.internal.IAdapter;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallback;
import org.velreren.basecore.widget.ptr.internal.WrapScrollListener;

public abstract class PtrSimpleLayout<V extends View> extends PtrAbstractLayout<V> {

    /**
     * The last visible position recorded at the latest automatic load; onScrolled skips while it
     * is unchanged, so one bottom position triggers one load.
     */
    private int lastVisiblePosition = -1;
    /**
     * When true, the footer can still be pulled while loading is turned off.
     */
    protected boolean enableScrollAfterDisabled = true;

    @Override
    protected boolean canPullUp() {
        // Example: loadEnabled false and enableScrollAfterDisabled true give (!false && !true) =
        // false, so this check allows the pull.
        if (contentView == null || loadView == null || layoutChildren() || (!loadEnabled && !enableScrollAfterDisabled)) {
            return false;
        }

        // Once the indicator has left its start position, a pull in progress may go on without the
        // bottom check.
        if (!indicator.isInStartPosition()) return true;
        // otherwise the content has to reach the bottom
        return isAtBottom();
    }

    @Override
    protected boolean canPullDown() {
        if (contentView == null || refreshHeader == null || layoutChildren()) {
            return false;
        }

        // Once the indicator is off its start position the drag continues, even if refreshEnabled
        // has since become false.
        if (!indicator.isInStartPosition()) return true;
        // otherwise the content has to reach the top
        boolean headerAboveContent = refreshHeader.getTop() <= contentView.getTop();
        return refreshEnabled && isAtTop() && headerAboveContent;
    }

    public PtrSimpleLayout(Context context) {
        // initViews runs inside the subclass's super call, so subclass field initializers have not
        // yet run when createContentView and addScrollListener are called.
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

    public PtrSimpleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    protected abstract V createContentView(Context context);

    protected abstract void offsetViews(int offset);

    protected abstract boolean layoutChildren();

    public abstract void addScrollListener(WrapScrollListener<V> scrollListener);

    protected abstract boolean isAtTop();

    protected abstract boolean isAtBottom();

    public abstract int getFirstVisiblePosition();

    public abstract int getLastVisiblePosition();

    public abstract IAdapter getIAdapter();

    public abstract void setIAdapter(IAdapter adapter);

    protected abstract int getListPaddingLeft();

    protected abstract int getListPaddingTop();

    protected abstract int getListPaddingRight();

    protected abstract int getListPaddingBottom();


    public void setAnimColor(int animColor) {
        if (refreshHeader instanceof HeaderView) {
            ((HeaderView) refreshHeader).setAnimColor(animColor);
        }

        if (loadView instanceof FooterView) {
            ((FooterView) loadView).setAnimColor(animColor);
        }
    }

    public void setEnableScrollAfterDisabled(boolean enableScrollAfterDisabled) {
        this.enableScrollAfterDisabled = enableScrollAfterDisabled;
    }

    public void setHeaderAnimColor(int animColor) {
        if (refreshHeader instanceof HeaderView) {
            ((HeaderView) refreshHeader).setAnimColor(animColor);
        }
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        super.setPullLoadEnable(enable);
        if (loadView != null && contentView != null) {
            loadView.setEnabled(enable);
        }
    }

    protected FooterView createLoadView(Context context) {
        return new FooterView(context);
    }

    protected HeaderView createRefreshView(Context context) {
        return new HeaderView(context);
    }

    public void setPageInfo(String pageInfo) {
        if (contentView instanceof PinnedSectionRecyclerView) {
            ((PinnedSectionRecyclerView)contentView).setPageInfo(pageInfo);
        }
    }

    /**
     * The callback is armed when a pull-up load starts past the keep point. While armed, it moves
     * the content by each positive indicator change as long as the position stays between
     * -getOffsetToKeep() and 0. Example: with a load view 150 tall, changes of 60, 60 and 40 sum
     * to 160, and the third change stops it.
     */
    protected void tryAutoScroll() {
        uiCallbackHolder.addCallback(new SimplePtrUICallback() {

            private boolean hasPendingScroll = false;
            private int accumulatedOffset = 0;

            @Override
            public void onUIStatusChange(boolean reset, PtrAbstractLayout.PtrStatus status) {
                if (contentView == null || loadView == null) return;

                if (hasPendingScroll &&
                        indicator.getCurrentPos() <= 0 &&
                        indicator.getCurrentPos() >= -indicator.getOffsetToKeep() &&
                        indicator.getOffsetChange() > 0) {
                    offsetViews(indicator.getOffsetChange());
                    accumulatedOffset += indicator.getOffsetChange();
                }

                // Disarmed when the indicator is at the top moving up, or once the offsets add up
                // to the footer's measured height.
                if (indicator.isAtTopMovingUp() || accumulatedOffset >= loadView.getMeasuredHeight()) {
                    hasPendingScroll = false;
                    accumulatedOffset = 0;
                }
            }

            @Override
            public void onUIRefreshBegin() {
                // Armed only by a load that begins from a pull-up past the load point. The
                // accumulated offset restarts from zero.
                if (loadEnabled && indicator.isMovingUp() && indicator.hasLeftKeepPoint()) {
                    hasPendingScroll = true;
                    accumulatedOffset = 0;
                }

            }

        });
    }

    private void initViews(Context context) {
        // The refresh and load views exist before the content view, and addScrollListener below
        // needs the content view to be created already.
        setRefreshView(createRefreshView(context));
        setLoadView(createLoadView(context));
        setContentView(createContentView(context));

        tryAutoScroll();


        addScrollListener(new WrapScrollListener<V>() {

            @Override
            public void onScrollStateChanged(V v, int scrollState) {
                if (layoutChildren()) return;

                // 0: scroll idle
                if (loadEnabled && loadView != null && (scrollState == 0)) {
                    if (flyingLoadEnabled && canPullUp() && flingVelocityY <= -minFlingVelocity) {
                        // The target is one past -getOffsetToKeep(), so the indicator ends beyond
                        // the keep point; 200 is the duration argument.
                        smoothScrollTo(-indicator.getOffsetToKeep() - 1, 200);
                    }
                }
            }

            @Override
            public void onScrolled(V view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (layoutChildren()) return;

                if (!loadEnabled || !autoLoadEnabled || loadView == null) return;

                if (getLastVisiblePosition() == lastVisiblePosition) return;

                // if reach the bottom, do auto pull up
                if (isAtBottom() && status.ordinal() < PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING.ordinal()) {
                    autoRefresh();
                    // Stores first + count - 1, for example 10 + 8 - 1 = 17, the last visible row,
                    // so later scroll callbacks at the same bottom row are skipped.
                    lastVisiblePosition = firstVisibleItem + visibleItemCount -1;
                }
            }

        });
    }
}
