/*
 * Tracks the pull offset, the previous offset and the finger position, and derives direction and
 * trigger tests from them for PtrAbstractLayout2. Finger moves enter through recordDownPos and
 * onMove, which damp downward motion more the farther the content is already pulled. The layout
 * writes the clamped result back through setCurrentOffset, which keeps lastOffset one step behind.
 */
package com.iqiyi.basefinance.widget.ptr.handler;

public class PtrIndicator2 {

    private float maxOffset;

    //刷新位置
    private int refreshOffset;
    //加载位置
    private int loadOffset;
    //偏移的位置
    private int currentOffset;
    //上个偏移的位置
    private int lastOffset;
    //开始点击的位置
    private int downOffset;
    //移动的距离
    private int moveDiff;

    private boolean touching = false;

    /**
     * One fifth of maxOffset; it sets the thresholds where the damping ratio doubles.
     */
    private float ratioStep;

    public PtrIndicator2() {
        maxOffset = 100;
        ratioStep = maxOffset / 5;
        refreshOffset = 0;
        loadOffset = 0;
        currentOffset = 0;
        lastOffset = 0;
        downOffset = 0;
    }

    public int getCurrentOffset() {
        return currentOffset;
    }

    public int getLoadOffset() {
        return loadOffset;
    }


    public int getRefreshOffset() {
        return refreshOffset;
    }


    public int getMoveDiff() {
        return moveDiff;
    }

    public void setLoadOffset(int loadOffset) {
        this.loadOffset = loadOffset;
    }


    public void setRefreshOffset(int refreshOffset) {
        this.refreshOffset = refreshOffset;
    }

    protected void setMoveDiff(int moveDiff) {
        this.moveDiff = moveDiff;
    }


    public boolean isTouching() {
        return touching;
    }

    public boolean isReturningToStart() {
        // True only on the step that lands at zero coming from a negative offset.
        return this.isAtStart() && lastOffset < 0;
    }

    public boolean isJustLeftStart() {
        return lastOffset == 0 && hasOffset();
    }

    public boolean shouldLoad() {
        // True when at or past -loadOffset and the previous step was not exactly there.
        return lastOffset != -loadOffset && isLoadPosition();
    }

    public boolean shouldRefresh() {
        return lastOffset != refreshOffset && isRefreshPosition();
    }

    public boolean hasOffset() {
        return currentOffset != 0;
    }

    public void releaseTouch() {
        touching = false;
    }

    public boolean isLoadPosition() {
        return currentOffset <= -loadOffset;
    }

    public boolean isRefreshPosition() {
        return currentOffset >= refreshOffset;
    }

    public void reset() {
        moveDiff = 0;
        currentOffset = 0;
        lastOffset = 0;
        downOffset = 0;
        touching = false;
    }

    public void resetDown() {
        downOffset = 0;
    }

    public void onPressTouch() {
        touching = true;
    }

    public void setMaxOffset(float maxOffset) {
        this.maxOffset = maxOffset;
        this.ratioStep = this.maxOffset / 5;
    }

    public boolean isAtOffset(int offset) {
        return this.currentOffset == offset;
    }

    /**
     * Zero means unset, so only the first position after a reset is kept.
     */
    public void recordDownPos(int offset) {
        if (downOffset == 0) {
            downOffset = offset;
        }

    }

    public final void setCurrentOffset(int currentPos) {
        // lastOffset always holds the value from one step earlier, which the direction checks
        // depend on at zero.
        lastOffset = this.currentOffset;
        this.currentOffset = currentPos;
    }

    public boolean isAtStart() {
        return this.currentOffset == 0;
    }

    public boolean isPullingDown() {
        // At zero, the previous offset decides the direction, so the step that lands on zero still
        // counts as pulled down.
        return this.currentOffset > 0 || this.currentOffset == 0 && lastOffset > 0;
    }

    public boolean isPullingUp() {
        return this.currentOffset < 0 || this.currentOffset == 0 && lastOffset < 0;
    }

    public final void onMove(int y) {
        // Stores the new finger position and divides the raw move by the damping ratio, truncating
        // toward zero.
        float offset = y - downOffset;
        downOffset = y;
        setMoveDiff((int) (offset / getMoveRatio(offset > 0)));
    }

    /**
     * Downward moves are damped by the current offset: with maxOffset 800, ratioStep is 160, so an
     * offset of 200 gives 4 and a 40-pixel move counts as 10. Moves that are not positive are
     * always halved.
     */
    public final float getMoveRatio(boolean positive) {
        if (positive) {
            if (currentOffset < ratioStep) {
                return 2;
            } else if (currentOffset < 2 * ratioStep) {
                return 4;
            } else if (currentOffset < 3 * ratioStep) {
                return 8;
            } else if (currentOffset < 4 * ratioStep) {
                return 16;
            } else {
                return 32;
            }
        }
        return 2;
    }
}
