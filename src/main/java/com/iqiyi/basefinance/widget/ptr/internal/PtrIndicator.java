/*
 * Tracks the vertical pull of a refresh layout. Finger moves are damped into an offset, the caller
 * applies that offset as a new position, and the queries compare the position with the refresh and
 * load thresholds. Positive positions mean the layout is pulled down toward refresh, and negative
 * positions mean it is pulled up toward load. A gesture calls recordLastTouchY, then
 * calculateOffset and setCurrentPosY on each move, then onRelease; reset clears all state.
 */
package com.iqiyi.basefinance.widget.ptr.internal;

/**
 * The status of PtrAbstractLayout.
 * <br/>
 * Contains position, offset, moveStep which can be used to calculate
 * whether to refresh, reset, keep header of loading.
 */
public class PtrIndicator {
    private int offsetY;
    private int currentPosY;
    private int lastPosY;
    private int lastTouchY;
    private int offsetToRefresh;
    private int offsetToLoad;
    private float maxPullOffset = 100.0f;
    /**
     * Splits the pull range into five resistance bands; with the default maximum of 100, each band
     * is 20 units.
     */
    private float resistanceStep = maxPullOffset / 5.0f;
    private boolean underTouch = false;

    public PtrIndicator() {
        offsetToLoad=offsetToRefresh =0;
        currentPosY = 0;
        lastPosY = 0;
        lastTouchY = 0;
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    /**
     * Header height
     *
     * @return the offset needed to trigger a refresh
     */
    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public void setOffsetToRefresh(int offset) {
        this.offsetToRefresh = offset;
    }

    public int getOffsetY() {
        return offsetY;
    }

    protected void setOffsetY(int offset) {
        this.offsetY = offset;
    }

    public int getCurrentPosY() {
        return currentPosY;
    }

    /**
     * Moves the old position into lastPosY, so the just* checks compare exactly the last two
     * positions.
     */
    public final void setCurrentPosY(int current) {
        this.lastPosY = currentPosY;
        this.currentPosY = current;
    }

    public int getLastPosY() {
        return lastPosY;
    }


    public int getOffsetToLoad() {
        return offsetToLoad;
    }

    public void setOffsetToLoad(int mFooterOffsetToLoad) {
        this.offsetToLoad = mFooterOffsetToLoad;
    }

    public void setMaxPullOffset(float max) {
        maxPullOffset = max;
        resistanceStep = maxPullOffset / 5.0f;
    }

    public void setIsUnderTouch() {
        this.underTouch = true;
    }

    /**
     * Zero means unset, so only the first call after reset or resetLastTouchY takes effect; a
     * recorded 0 is overwritten.
     */
    public void recordLastTouchY(int y) {
        if (lastTouchY == 0) {
            this.lastTouchY = y;
        }
    }

    public void resetLastTouchY() {
        this.lastTouchY = 0;
    }

    public void onRelease() {
        this.underTouch = false;
    }

    /**
     * Example: with a step of 20, currentPosY 45 and a 16-unit downward move, the resistance is 8
     * and the offset is 2. A 10-unit upward move always uses 2, giving -5. The int cast truncates
     * toward zero.
     */
    public final void calculateOffset(int touchY) {
        final float deltaY = touchY - lastTouchY;
        this.lastTouchY = touchY;
        setOffsetY((int) (deltaY / getResistance(deltaY > 0)));
    }

    public final float getResistance(boolean pullingDown) {
        if (!pullingDown || currentPosY < resistanceStep) {
            return 2;
        } else if (currentPosY < 2 * resistanceStep) {
            return 4;
        } else if (currentPosY < 3 * resistanceStep) {
            return 8;
        } else if (currentPosY < 4 * resistanceStep) {
            return 16;
        } else {
            return 32;
        }
    }

    public boolean leftStartPosition() {
        return currentPosY != 0;
    }

    public boolean justLeftStartPosition() {
        return lastPosY == 0 && leftStartPosition();
    }

    public boolean justBackFromRefresh() {
        return isInStartPosition() && lastPosY > 0;
    }

    public boolean justBackFromLoad() {
        return isInStartPosition() && lastPosY < 0;
    }

    /**
     * With the default threshold of 0, this is true at any non-negative position, including the
     * start.
     */
    public boolean readyRefresh() {
        return currentPosY >= offsetToRefresh;
    }

    /**
     * True whenever the position is at or past the threshold and the previous position is not
     * exactly on it.
     */
    public boolean justReadyRefresh() {
        return lastPosY != offsetToRefresh && readyRefresh();
    }

    public boolean readyLoad() {
        return currentPosY <= -offsetToLoad;
    }

    public boolean justReadyLoad() {
        return lastPosY != -offsetToLoad && readyLoad();
    }

    public boolean isInStartPosition() {
        return currentPosY == 0;
    }

    public boolean isAlreadyHere(int position) {
        return currentPosY == position;
    }

    /**
     * Also true at the step where the position returns to zero from a negative one, so the footer
     * still receives that last change.
     */
    public boolean isPullingUp() {
        return currentPosY < 0 || (currentPosY == 0 && lastPosY < 0);
    }

    public boolean isPullingDown() {
        return currentPosY > 0 || (currentPosY == 0 && lastPosY > 0);
    }

    public void reset() {
        this.offsetY = 0;
        this.currentPosY = 0;
        this.lastPosY = 0;
        this.lastTouchY = 0;
        this.underTouch = false;
    }
}
