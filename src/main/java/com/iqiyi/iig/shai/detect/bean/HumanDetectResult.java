/*
 * Groups the outputs of one detection pass: faces, static hand gestures, body skeletons and a
 * single segmentation.
 */
package com.iqiyi.iig.shai.detect.bean;

import java.util.List;

/**
 * 人体检测结果集合
 */
public class HumanDetectResult {

    public List<Face106Bean> faces;
    public List<HandStaticGestureBean> handStaticGestures;
    public List<BodySkeletonBean> bodySkeletons;
    public BodySegmentBean bodySegment;

    /**
     * True only when every list is null or empty and no segmentation is set, so an empty list
     * counts the same as a null one.
     */
    public boolean isEmpty() {
        return (faces == null || faces.size() == 0)
                && (handStaticGestures == null || handStaticGestures.size() == 0)
                && (bodySkeletons == null || bodySkeletons.size() == 0)
                && bodySegment == null;
    }

}
