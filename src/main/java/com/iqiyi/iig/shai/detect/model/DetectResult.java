/*
 * Holds one frame's detections as per-kind lists, plus an optional body segment.
 */
package com.iqiyi.iig.shai.detect.model;

import java.util.List;

/**
 * Everything found in one frame, as DetectJsonParser reads it.
 */
public class DetectResult {
    public List<Face> faces;
    public List<Body> bodies;
    public List<Hand> hands;
    public BodySegment bodySegment;
    public List<ScanResult2> scans;
    public List<DetectedObject> objects;

    /**
     * True only when every list is null or empty and there is no body segment.
     */
    public boolean isEmpty() {
        return (faces == null || faces.isEmpty())
                && (bodies == null || bodies.isEmpty())
                && (hands == null || hands.isEmpty())
                && bodySegment == null
                && (scans == null || scans.isEmpty())
                && (objects == null || objects.isEmpty());
    }
}
