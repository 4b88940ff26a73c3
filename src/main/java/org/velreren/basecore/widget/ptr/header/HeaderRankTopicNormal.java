/*
 * A pull-down header with only a circular spinner. The spinner is revealed as the user pulls, by
 * setting its visible height to the pull distance. Once the pull exceeds its full height, the
 * spinner moves down so its bottom stays at the pulled edge. The refresh offset is reapplied from
 * refreshOffset on every position change, and completion collapses and stops the spinner.
 */
package org.velreren.basecore.widget.ptr.header;

import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

public class HeaderRankTopicNormal extends SimplePtrUICallbackView {

    /**
     * Resting vertical offset of the spinner, added to every translation through
     * getMoreTranslation.
     */
    protected float baseTranslation;
    protected int refreshOffset;
    protected CircleLoadingView loadingView;

    @Override
    public void onUIPositionChange(PtrAbstractLayout layout, PtrIndicator indicator) {
        super.onUIPositionChange(layout, indicator);
        // Reapplied on every move, so refreshOffset takes effect for the current pull.
        indicator.setOffsetToRefresh(refreshOffset);
    }

    @Override
    public void onUIRefreshComplete() {
        // Collapses the spinner to zero height and stops its animation.
        loadingView.setVisibleHeight(0);
        loadingView.stopLoading();
    }

    protected float getMoreTranslation() {
        return baseTranslation + 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts with nothing of the spinner showing.
        loadingView.setVisibleHeight(0);
    }

    public void setAnimColor(int animColor) {
        loadingView.setLoadingColor(animColor);
    }

    @Override
    public void onUIStatusChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        int currentPos = indicator.getCurrentPos();
        // Spinning starts once the pull rests away from the start.
        if (indicator.isStoppedAwayFromStart()) {
            loadingView.startLoading();
        }
        loadingView.setVisibleHeight(currentPos);
        // E.g. pos 150 with spinner height 60 moves it to 90 + baseTranslation; at or below 60 it
        // stays at baseTranslation.
        if (currentPos > loadingView.getHeight()) {
            loadingView.setTranslationY(currentPos - loadingView.getHeight() + getMoreTranslation());
        } else {
            loadingView.setTranslationY(baseTranslation);
        }
        invalidate();
    }

    protected HeaderRankTopicNormal() {
        super(null, null, 0);
    }

}
