/*
 * Lists the detection features known to the native library, each with a name and a single-bit
 * value. DetectionManager ORs the featureBit values into the init mask, and
 * DetectUtils.featureFromKey matches them back. QYAR_HUMAN_FACE_BASE_NONE and QYAR_HUMAN_FACE_BASE
 * share the name "facebase" but differ in bit.
 */
package com.iqiyi.iig.shai.detect;

public enum DetectFeature {
    QYAR_HUMAN_FACE_BASE_NONE("facebase", 1),
    QYAR_HUMAN_FACE_DETECT("face_detect", 2),
    QYAR_HUMAN_FACE_LANDMARK("face_landmard", 4),
    QYAR_HUMAN_FACE_EXPRESSION("face_expression", 8),
    QYAR_HUMAN_HAND_STATIC_GESTURE("hand_static_gesture", 16),
    QYAR_HUMAN_BODY_SKELETON("body_skeleton", 256),
    QYAR_HUMAN_BODY_CONTOUR("body_contour", 512),
    QYAR_HUMAN_SEG_BODY("seg_body", 4096),
    QYAR_HUMAN_FACE_BASE("facebase", 8192),
    QYAR_SCAN("scan", 16384),
    QYAR_OBJECT_DETECTION("object_detection", 32768),
    QYAR_AGE_GENDER("age_gender", 65536),
    QYAR_SCENE_SLAM("scene_slam", 16777216),
    QYAR_SCENE_IMAGE2D("scene_image2d", 33554432),
    QYAR_BODY_ACTION("body_action", 67108864);
    
    String featureName;
    /**
     * Each value is a distinct power of two, so ORing several of them never loses one.
     */
    int featureBit;

    private DetectFeature(String value, int bit) {
        this.featureName = value;
        this.featureBit = bit;
    }

    public String getName() {
        return this.featureName;
    }
}
