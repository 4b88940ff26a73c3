package com.iqiyi.iig.shai.detect.model;

import android.graphics.PointF;

public class Body {
    public int bodyId;
    /**
     * Always 14 entries for parsed bodies; a joint's position may be null.
     */
    public Joint[] joints;  // position and score of each joints

    public static class Joint {
        public PointF position;
        public float score;
    }

    public int action;                  // 当前检测到的动作
}
