/*
 * Translates between external feature bit masks and DetectFeature values, and builds the per-frame
 * JSON that the native detector reads. featuresFromMask reads a mask whose bit layout differs from
 * DetectFeature's own bits, and it folds many requested capabilities into a few features.
 * featureFromKey maps the DetectFeature bit values reported by the native side back to enum
 * constants. buildFrameParams reads the shared CameraOrientation and OrientationSensor singletons
 * only when the matching flags are on.
 */
package com.iqiyi.iig.shai.detect;

import java.util.HashSet;
import java.util.Set;

import camera.orientation.CameraOrientation;
import camera.orientation.OrientationSensor;

import org.json.JSONObject;

public class DetectUtils {

    // maps a feature bit mask to the detection features to initialize
    static public Set<DetectFeature> featuresFromMask(long featureField) {
        // The result only ever holds FACE_BASE, SEG_BODY, FACE_EXPRESSION, HAND_STATIC_GESTURE and
        // AGE_GENDER. Because it is a set, FACE_BASE appears once even when several branches add
        // it.
        Set<DetectFeature> dfSet = new HashSet<>();

        // These local bit values follow the mask's layout, not DetectFeature's featureBit values.
        // For example, bit 0x1 here yields QYAR_HUMAN_FACE_BASE (8192), not
        // QYAR_HUMAN_FACE_BASE_NONE (1).
        long QYAR_HUMAN_FACE_BASE_NONE = 0x1; //基础人脸模块
        long QYAR_HUMAN_FACE_DETECT = 0x2; //人脸检测
        long QYAR_HUMAN_FACE_LANDMARK = 0x4; //人脸关键点
        long QYAR_HUMAN_FACE_EXPRESSION = 0x8; //基础表情
        long QYAR_HUMAN_EXPRESSION_GROUP_1 = 0x10; //高级表情1
        long QYAR_HUMAN_EXPRESSION_GROUP_2 = 0x20; //高级表情2
        long QYAR_HUMAN_BODY_SEGMENT = 0x200; //全身Mask
        long QYAR_HUMAN_BODY_CONTOUR = 0x400; //全身轮廓点
        long QYAR_HUMAN_HAND_STATIC_GESTURE = 0x800; //单手静态手势
        long QYAR_HUMAN_HAND_DYNAMIC_GESTURE = 0x1000; //单手动态手势
        long QYAR_HUMAN_BODY_SKELETON = 0x2000; //人体骨骼关键点
        long QYAR_HUMAN_GESTURE_DOUBLE_HANDS = 0x4000; //双手静态手势
        long QYAR_HUMAN_GESTURE_CONTACT = 0x8000; //双手静态交互
        long QYAR_HUMAN_SEG_BODY = 0x10000; //人像分割
        long QYAR_HUMAN_HAIR_SEGMENT = 0x20000; //发际线
        long QYAR_HUMAN_FACE_ALIGN_BASE = 0x40000; //人脸矫正算法，满足脸的对齐和矫正操作。
        long QYAR_HUMAN_FACE_CONTOUR = 0x100000; //人脸轮廓
        long QYAR_HUMAN_HAND_GESTURE_CLASSIFY = 0x200000; //单手手势二分类
        long QYAR_HUMAN_EAR_CONTOUR = 0x400000; //耳蜗分割
        long QYAR_HUMAN_POSE_INTERACT = 0x800000; //双人交互动作

        if ((featureField & QYAR_HUMAN_FACE_BASE_NONE) > 0L) {
            dfSet.add(DetectFeature.QYAR_HUMAN_FACE_BASE);
        }

        //人像分割
        if ((featureField & QYAR_HUMAN_SEG_BODY) > 0L) {
            dfSet.add(DetectFeature.QYAR_HUMAN_SEG_BODY);
        }

        // Any face bit selects the expression feature plus face base. For example, mask 0x6
        // (detect and landmark) gives {FACE_EXPRESSION, FACE_BASE}, which
        // DetectionManager.featureMask turns into 8 | 8192 = 8200.
        if (((featureField & QYAR_HUMAN_FACE_DETECT) > 0L)
        ||((featureField & QYAR_HUMAN_FACE_LANDMARK) > 0L)
        || ((featureField & QYAR_HUMAN_FACE_EXPRESSION) > 0L)
        || ((featureField & QYAR_HUMAN_EXPRESSION_GROUP_1) > 0L)
        || ((featureField & QYAR_HUMAN_EXPRESSION_GROUP_2) > 0L)) {
            dfSet.add(DetectFeature.QYAR_HUMAN_FACE_EXPRESSION);
            dfSet.add(DetectFeature.QYAR_HUMAN_FACE_BASE);
        }

        // Body, hand, hair, ear, face contour, face align and interaction bits all map to the
        // static-gesture feature plus face base. So do the gesture-classify bit and the four
        // literal bits 0x10000000000L to 0x80000000000L.
        if (((featureField & QYAR_HUMAN_BODY_SEGMENT) > 0L)
                || ((featureField & QYAR_HUMAN_BODY_CONTOUR) > 0L)
                || ((featureField & QYAR_HUMAN_HAND_STATIC_GESTURE) > 0L)
                || ((featureField & QYAR_HUMAN_HAND_DYNAMIC_GESTURE) > 0L)
                || ((featureField & QYAR_HUMAN_BODY_SKELETON) > 0L)
                || ((featureField & QYAR_HUMAN_GESTURE_DOUBLE_HANDS) > 0L)
                || ((featureField & QYAR_HUMAN_GESTURE_CONTACT) > 0L)
                || ((featureField & QYAR_HUMAN_HAIR_SEGMENT) > 0L)
                || ((featureField & QYAR_HUMAN_FACE_ALIGN_BASE) > 0L)
                || ((featureField & QYAR_HUMAN_FACE_CONTOUR) > 0L)
                || ((featureField & QYAR_HUMAN_EAR_CONTOUR) > 0L)
                || ((featureField & QYAR_HUMAN_POSE_INTERACT) > 0L)
                || ((featureField & 0x10000000000L) > 0L)
                || ((featureField & 0x20000000000L) > 0L)
                || ((featureField & 0x40000000000L) > 0L)
                || ((featureField & 0x80000000000L) > 0L)
                || ((featureField & QYAR_HUMAN_HAND_GESTURE_CLASSIFY) > 0L)) {
            dfSet.add(DetectFeature.QYAR_HUMAN_HAND_STATIC_GESTURE);
            dfSet.add(DetectFeature.QYAR_HUMAN_FACE_BASE);
        }

        // Bit 0x100000000000L is the only bit that selects QYAR_AGE_GENDER.
        if ((featureField & 0x100000000000L) > 0L) {
            dfSet.add(DetectFeature.QYAR_HUMAN_FACE_BASE);
           dfSet.add(DetectFeature.QYAR_AGE_GENDER);
       }

		// A mask with no recognised bit, including 0, still yields {FACE_BASE}, so initFeatures
		// never rejects the set as empty.
		if (dfSet.isEmpty()) {
            dfSet.add(DetectFeature.QYAR_HUMAN_FACE_BASE);
		 }
        return dfSet;
    }

    /**
     * Builds JSON with the keys w, h, orientation, camera_orientation, front, formatType, sensorX,
     * sensorY and sensorZ. Any exception from put returns an empty string rather than partial
     * JSON.
     */
    static public String buildFrameParams(int width, int height, boolean enableSensor, boolean enableCamera, boolean bRGBAorRGB) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("w", width);
            obj.put("h", height);
            // With the camera disabled, all three orientation fields are 0 and the
            // CameraOrientation singleton is not read.
            if (enableCamera) {
                obj.put("camera_orientation", CameraOrientation.getInstance().getCameraOrientation());
                obj.put("orientation", CameraOrientation.getInstance().getRotation());
                obj.put("front", CameraOrientation.getInstance().getFacing());
            } else {
                obj.put("orientation", 0);
                obj.put("camera_orientation", 0);
                obj.put("front", 0);
            }
            // formatType is 1 when bRGBAorRGB is true and 0 otherwise;
            // DetectionManager.detectImage always passes true.
            obj.put("formatType", bRGBAorRGB ? 1 : 0);
            if (enableSensor) {
                obj.put("sensorX", OrientationSensor.getInstance().getGravityX());
                obj.put("sensorY", OrientationSensor.getInstance().getGravityY());
                obj.put("sensorZ", OrientationSensor.getInstance().getGravityZ());
            } else {
                obj.put("sensorX", 0);
                obj.put("sensorY", 10);
                obj.put("sensorZ", 0);
            }
            return obj.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the constant whose featureBit equals key, or null for any other key, including 0.
     * updateQos skips null results.
     */
    public static DetectFeature featureFromKey(int key) {
        DetectFeature feature = null;

        switch (key) {
            case 1:
                feature = DetectFeature.QYAR_HUMAN_FACE_BASE_NONE;
                break;
            case 2:
                feature = DetectFeature.QYAR_HUMAN_FACE_DETECT;
                break;
            case 4:
                feature = DetectFeature.QYAR_HUMAN_FACE_LANDMARK;
                break;
            case 8:
                feature = DetectFeature.QYAR_HUMAN_FACE_EXPRESSION;
                break;
            case 16: // 0x00000010
                feature = DetectFeature.QYAR_HUMAN_HAND_STATIC_GESTURE;
                break;
            case 256: // 0x00000100
                feature = DetectFeature.QYAR_HUMAN_BODY_SKELETON;
                break;
            case 512: // 0x00000200
                feature = DetectFeature.QYAR_HUMAN_BODY_CONTOUR;
                break;
            case 4096: // 0x00001000
                feature = DetectFeature.QYAR_HUMAN_SEG_BODY;
                break;
            case 8192: // 0x00002000
                feature = DetectFeature.QYAR_HUMAN_FACE_BASE;
                break;
            case 16384: // 0x00004000
                feature = DetectFeature.QYAR_SCAN;
                break;
            case 32768: // 0x00008000
                feature = DetectFeature.QYAR_OBJECT_DETECTION;
                break;
            case 65536:
                feature = DetectFeature.QYAR_AGE_GENDER;
                break; 
            case 16777216: // 0x01000000
                feature = DetectFeature.QYAR_SCENE_SLAM;
                break;
            case 33554432: // 0x02000000
                feature = DetectFeature.QYAR_SCENE_IMAGE2D;
                break;
            case 67108864: // 0x04000000
                feature = DetectFeature.QYAR_BODY_ACTION;
                break;
            default:
                break;
        }

        return feature;
    }
}
