/*
 * Holds one detected face: id, score, eye distance, box, yaw, pitch and roll, plus fixed-size
 * arrays for 106 landmarks, their visibility flags and five box points.
 */
package com.iqiyi.iig.shai.detect.bean;

import android.graphics.Point;
import android.graphics.RectF;

public class Face106Bean {

    public int faceId;
    public float score;
    public float eyeDist;
    public Point xyPoint;
    public Point whPoint;
    public RectF rect;
    public Point[] landmark;
    // 不可见点0, 可见点1
    public boolean[] visibility;
    public Point[] boxPoint;
    public float yaw;
    public float pitch;
    public float roll;

    /**
     * The arrays are allocated here, but every Point slot starts null until a caller fills it.
     */
    public Face106Bean() {
        landmark = new Point[106];
        visibility = new boolean[106];
        boxPoint = new Point[5];
    }

}
