/*
 * Lists the detection features, each pairing a name string with a distinct bit value so that
 * several features can be combined into one mask.
 */
package com.iqiyi.iig.shai.detect;

public enum DetectionFeature {
    QYAR_HUMAN_FACE_BASE("facebase", 0x1),/*人脸基础信息*/
    QYAR_HUMAN_FACE_DETECT("face_detect", 0x2),/*人脸检测框信息*/
    QYAR_HUMAN_FACE_LANDMARK("face_landmard", 0x4),/*人脸关键点信息*/
    QYAR_HUMAN_FACE_EXPRESSION("face_expression", 0x8),/*人脸表情信息*/
    QYAR_HUMAN_HAND_STATIC_GESTURE("hand_static_gesture", 0x10),/*手势信息*/
    QYAR_HUMAN_BODY_SKELETON("body_skeleton", 0x100),/*人体骨骼信息*/
    QYAR_HUMAN_BODY_CONTOUR("body_contour", 0x200),/*人体轮廓信息*/
    QYAR_HUMAN_SEG_BODY("seg_body", 0x1000),/*人像分割信息*/
    QYAR_HUMAN_FACE_BASE_WITH_TRACK("face_track", 0x2000) ;    /*人脸基础信息（含tracking信息）*/

    DetectionFeature(String s, int v) {
        featureName = s;
        featureValue = v;
    }
    public String getName(){
        return featureName;
    }
    /**
     * Both fields are package-private and not final; only the name has a public getter.
     */
    String featureName;
    int featureValue;
}
