/*
 * Holds one detected face: 106 landmark points, sized to match the count DetectJsonParser
 * requires, plus a box, pose angles, score, id, action and attributes.
 */
package com.iqiyi.iig.shai.detect.model;

import android.graphics.Point;
import android.graphics.RectF;

public class Face {
    public Point[] points = new Point[106];
    public boolean[] pointVisible = new boolean[106];
    public Point[] fivePoints = new Point[5];
    public FaceAttribute attribute;
    public RectF rect;
    public float eyeDist;
    public float yaw;
    public float pitch;
    public float roll;
    public float score;
    public int faceId;
    public long faceAction;
}
