/*
 * Tracks a pull-to-refresh drag as one signed offset. A positive currentPos means pulled down, a
 * negative one means pushed up, and zero is the resting start. Raw touch coordinates enter through
 * initRawPos and updateOffsetByRaw, which divide each raw delta by a resistance that grows with
 * distance and store the result as offsetChange. setCurrentPos records a new position and keeps
 * the previous one in lastPos, so the direction and threshold queries compare old and new
 * positions.
 */
package org.velreren.basecore.widget.ptr.internal;

public class PtrIndicator {

    /**
     * Shared by all instances. While it stays at or below zero, getResistance uses the distance
     * steps instead.
     */
    private static float fixedRatio = -1;

    private int offsetChange;

    private int startPosition = -3000;

    private float height = 100f;
    /**
     * Width of one resistance band, a fifth of height; the default height of 100 gives 20, and
     * setHeight recomputes it.
     */
    private float ratioUnit = height / 5f;

    private int offsetToRefresh = 0;

    private int offsetToKeep = 0;
    private int currentPos = 0;
    private int lastPos = 0;
    private int lastRawPos = 0;

    private boolean finishedFlag = false;

    public int getCurrentPos() {
        return currentPos;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getOffsetToKeep() {
        return offsetToKeep;
    }

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public int getOffsetChange() {
        return offsetChange;
    }

    public void setOffsetToRefresh(int offset) {
        this.offsetToRefresh = offset;
    }

    protected void setOffsetChange(int offsetChange) {
        this.offsetChange = offsetChange;
    }

    public boolean isInStartPosition() {
        return currentPos == 0;
    }

    public boolean isMovingDown() {
        // Still counts as moving down on the step that lands exactly on zero from a positive
        // position.
        return currentPos > 0 || (currentPos == 0 && lastPos > 0);
    }

    public boolean isMovingUp() {
        return currentPos < 0 || (currentPos == 0 && lastPos < 0);
    }

    public boolean isFinishedFlag() {
        return this.finishedFlag;
    }

    public boolean isAtTopMovingUp() {
        return isInStartPosition() && this.lastPos < 0;
    }

    public boolean isStoppedAwayFromStart() {
        return this.lastPos == 0 && isAwayFromStart();
    }

    public boolean hasLeftKeepPoint() {
        // True only on a step that reaches or passes -offsetToKeep from a position other than
        // exactly -offsetToKeep.
        return this.lastPos != -offsetToKeep && isOverKeepOffset();
    }

    public boolean hasCrossedRefresh() {
        // True when at or past offsetToRefresh and the previous position was not exactly
        // offsetToRefresh.
        return this.lastPos != offsetToRefresh && isOverRefreshOffset();
    }

    public boolean isAwayFromStart() {
        return currentPos != 0;
    }

    public void markNotFinished() {
        this.finishedFlag = false;
    }

    public boolean isOverKeepOffset() {
        return this.currentPos <= -offsetToKeep;
    }

    public boolean isOverRefreshOffset() {
        return this.currentPos >= offsetToRefresh;
    }

    public void reset() {
        this.offsetChange = 0;
        this.currentPos = 0;
        this.lastPos = 0;
        this.lastRawPos = 0;
        this.finishedFlag = false;
    }

    public void resetRawPos() {
        this.lastRawPos = 0;
    }

    public void markFinished() {
        this.finishedFlag = true;
    }

    public void setHeight(float height) {
        this.height = height;
        ratioUnit = this.height / 5f;
    }


    public boolean isAtPosition(int position) {
        return currentPos == position;
    }


    public void initRawPos(int pos) {
        // Only the first call after reset or resetRawPos sets the anchor, so later calls keep it;
        // a raw coordinate of exactly 0 reads as unset.
        if (lastRawPos == 0) {
            lastRawPos = pos;
        }
    }

    public final void setCurrentPos(int current) {
        lastPos = currentPos;
        currentPos = current;

    }


    public void setOffsetToKeep(int offset) {
        this.offsetToKeep = offset;
    }

    public final float getResistance() {
        // With height 100 the bands are 20 wide, so a currentPos of -45 falls below 60 and gets
        // resistance 2.
        if (fixedRatio > 0) {
            return fixedRatio;
        }
        if (Math.abs(currentPos) < ratioUnit) {
            return 1f;
        }
        if (Math.abs(currentPos) < 2 * ratioUnit) {
            return 1.5f;
        }
        if (Math.abs(currentPos) < 3 * ratioUnit) {
            return 2f;
        }
        if (Math.abs(currentPos) < 4 * ratioUnit) {
            return 3f;
        }
        return 4f;

    }

    public final void updateOffsetByRaw(int pos) {
        // Example: lastRawPos 300, pos 330 and resistance 1.5 give 20; the int cast truncates
        // toward zero. If lastRawPos is still 0, the whole raw coordinate counts as the delta.
        int offset = (int) ((pos - lastRawPos) / getResistance());
        lastRawPos = pos;
        setOffsetChange(offset);
    }

}
