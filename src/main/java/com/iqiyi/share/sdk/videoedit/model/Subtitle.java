package com.iqiyi.share.sdk.videoedit.model;

import java.io.Serializable;

/**
 * When an overlay shows: its span on the timeline in pixels (start, end, index at their middle)
 * and in milliseconds of the video (startTime, endTime).
 */
public class Subtitle implements Serializable {
    private static final long serialVersionUID = 1L;

    private int start;
    private int end;
    private int index;
    private long startTime;
    private long endTime;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
