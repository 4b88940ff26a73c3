/*
 * Holds one body skeleton: an id plus an array of keypoint positions, each with its own score.
 */
package com.iqiyi.iig.shai.detect.bean;

import android.graphics.PointF;

public class BodySkeletonBean {

    public int id;
    public SkeletonPosition[] positions;

    public static class SkeletonPosition {

        public PointF position;
        public float score;

    }

}
