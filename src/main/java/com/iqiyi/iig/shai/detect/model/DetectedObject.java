/*
 * One object found in a frame, with score, box and class.
 */
package com.iqiyi.iig.shai.detect.model;

import android.graphics.RectF;

public class DetectedObject {
    public int objectId;
    public float score;
    public RectF rect;
    public int classId;
}
