/*
 * One detected hand: id, score, key points and their count, box, action and class.
 */
package com.iqiyi.iig.shai.detect.model;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

public class Hand {
    public int handId;
    public float score;
    public int keyPointsCount;
    public List<PointF> keyPoints;
    public RectF rect;
    public long handAction;
    public int classId;
}
