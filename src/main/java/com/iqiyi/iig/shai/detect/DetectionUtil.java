/*
 * Converts between the integer codes used by detection and DetectionFeature values, packs pixel
 * ints into a byte array, and builds the JSON parameter string for a frame. getFeatureFromActionId
 * tests an action bit mask against the ACTION_* single-bit constants, getNameByHandAction labels
 * one such bit, and getFeatureById maps a single feature code to its enum constant. getJsonPara
 * reads the CameraManager and SensorManager singletons only when its flags ask for them, and
 * otherwise writes fixed defaults. Every method is static and shares no state beyond the mask
 * constants.
 */
package com.iqiyi.iig.shai.detect;

import com.iqiyi.iig.shai.camera.CameraManager;
import com.iqiyi.iig.shai.camera.SensorManager;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class DetectionUtil {

    // face feature
    private static int ACTION_FACE_DETECT = 0x00000001;
    /**
     * Each action constant is a distinct single bit, so callers can OR several into one actionID;
     * set bits that match no constant, such as 0x00010000, are ignored by getFeatureFromActionId.
     */
    private static int ACTION_EYE_BLINK = 0x00000002;			// 眨眼
    private static int ACTION_MOUTH_AH = 0x00000004; 			// 嘴巴大张
    private static int ACTION_HEAD_YAW = 0x00000008;			// 摇头
    private static int ACTION_HEAD_PITCH = 0x00000010;			// 点头
    private static int ACTION_BROW_JUMP = 0x00000020;			// 眉毛跳动

    /**
     * The hand-gesture bits start at 0x200. getNameByHandAction repeats these values as decimal
     * literals, so a changed value here needs its matching case changed there.
     */
    private static int ACTION_HAND_OK = 0x00000200;				// OK手势
    private static int ACTION_HAND_SCISSOR = 0x00000400;		// 剪刀手
    private static int ACTION_HAND_GOOD = 0x00000800;			// 大拇哥
    private static int ACTION_HAND_PALM = 0x00001000;			// 手掌
    private static int ACTION_HAND_PISTOL = 0x00002000;			// 手枪手势
    private static int ACTION_HAND_LOVE = 0x00004000;			// 爱心手势
    private static int ACTION_HAND_HOLDUP = 0x00008000;			// 托手手势
    private static int ACTION_HAND_CONGRATS = 0x00020000;		// 恭贺（抱拳）
    private static int ACTION_HAND_FINGER_HEART = 0x00040000;	// 单手比爱心
    private static int ACTION_HAND_FINGER_INDEX = 0x00100000;	// 食指指尖
    private static int ACTION_HAND_FIST = 0x00200000;			// 拳头手势

    /**
     * 获取检测特征
     */
    public static Set<DetectionFeature> getFeatureFromActionId(int actionID) {
        Set<DetectionFeature> resultSet = new HashSet<>();
        if ((actionID & ACTION_FACE_DETECT) > 0) {
            resultSet.add(DetectionFeature.QYAR_HUMAN_FACE_BASE);
        }
        // Any one of the five face-action bits is enough to request expression detection, and the
        // base face feature is always added with it.
        if ((actionID & ACTION_EYE_BLINK) > 0 || (actionID & ACTION_MOUTH_AH) > 0 ||
                (actionID & ACTION_HEAD_YAW) > 0 || (actionID & ACTION_HEAD_PITCH) > 0 ||
                (actionID & ACTION_BROW_JUMP) > 0) {
            resultSet.add(DetectionFeature.QYAR_HUMAN_FACE_EXPRESSION);
            resultSet.add(DetectionFeature.QYAR_HUMAN_FACE_BASE);
        }
        if ((actionID & ACTION_HAND_OK) > 0 || (actionID & ACTION_HAND_SCISSOR) > 0 ||
                (actionID & ACTION_HAND_GOOD) > 0 || (actionID & ACTION_HAND_PALM) > 0 ||
                (actionID & ACTION_HAND_PISTOL) > 0 || (actionID & ACTION_HAND_LOVE) > 0 ||
                (actionID & ACTION_HAND_HOLDUP) > 0 || (actionID & ACTION_HAND_CONGRATS) > 0 ||
                (actionID & ACTION_HAND_FINGER_HEART) > 0 || (actionID & ACTION_HAND_FINGER_INDEX) > 0 ||
                (actionID & ACTION_HAND_FIST) > 0) {
            resultSet.add(DetectionFeature.QYAR_HUMAN_HAND_STATIC_GESTURE);
            resultSet.add(DetectionFeature.QYAR_HUMAN_FACE_BASE);
        }

        // Every branch above also adds QYAR_HUMAN_FACE_BASE, so this fallback runs only when no
        // known bit is set (for example actionID 0). The returned set therefore always contains
        // QYAR_HUMAN_FACE_BASE.
        if(resultSet.isEmpty()){
            resultSet.add(DetectionFeature.QYAR_HUMAN_FACE_BASE);
        }

        return resultSet;
    }

    /**
     * Packs each int into four bytes, least significant first. For example, 0x11223344 becomes
     * 0x44, 0x33, 0x22, 0x11. Returns null if any step throws.
     */
    public static byte[] transferIntByte2Byte(int[] intArray, int width, int height) {
        byte[] result = null;
        try {
            // Capacity is four bytes per pixel, so a 2x3 image needs 24 bytes.
            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
            int index = 0;
            // The nesting order does not transpose anything: index simply advances once per pixel,
            // so intArray is read in its stored order.
            for (int i = 0; i < width; ++i) {
                for (int j = 0; j < height; ++j) {
                    // intArray must hold at least width*height values; a shorter array throws, and
                    // the catch below turns that into a null result.
                    int tmp = intArray[index++];
                    // low byte first
                    buffer.put((byte) (tmp & 0xff));
                    buffer.put((byte) ((tmp >> 8) & 0xff));
                    buffer.put((byte) ((tmp >> 16) & 0xff));
                    buffer.put((byte) ((tmp >> 24) & 0xff));
                }
            }
            result = buffer.array();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Matches exactly one action bit. A combined mask such as 3 (face detect plus blink), or any
     * value not listed, falls through to the default label.
     */
    public static String getNameByHandAction(int action) {
        String strName = "unkown";

        switch (action) {
            case 1:
                strName = "ST_MOBILE_FACE_DETECT 人脸检测";
                break;
            case 2:
                strName = "ST_MOBILE_EYE_BLINK 眨眼";
                break;
            case 4:
                strName = "ST_MOBILE_MOUTH_AH 嘴巴大张";
                break;
            case 8:
                strName = "ST_MOBILE_HEAD_YAW 摇头";
                break;

            case 16:
                strName = "ST_MOBILE_HEAD_PITCH 点头";
                break;

            case 32:
                strName = "ST_MOBILE_BROW_JUMP 眉毛挑动";
                break;
            case 512:
                strName = "ST_MOBILE_HAND_OK OK手势";
                break;
            case 1024:
                strName = "ST_MOBILE_HAND_SCISSOR 剪刀手 ";
                break;
            case 2048:
                strName = "ST_MOBILE_HAND_GOOD 大拇哥";
                break;
            case 4096:
                strName = "ST_MOBILE_HAND_PALM 手掌";
                break;
            case 8192:
                strName = "ST_MOBILE_HAND_PISTOL 手枪手势";
                break;
            case 16384:
                strName = "ST_MOBILE_HAND_LOVE 爱心手势";
                break;
            case 32768:
                strName = "ST_MOBILE_HAND_HOLDUP 托手手势";
                break;
            case 131072:
                strName = "ST_MOBILE_HAND_CONGRATS 恭贺（抱拳）";
                break;
            case 262144:
                strName = "ST_MOBILE_HAND_FINGER_HEART 单手比爱心";
                break;
            case 1048576:
                strName = "ST_MOBILE_HAND_FINGER_INDEX 食指指尖";
                break;
            case 2097152:
                strName = "ST_MOBILE_HAND_FIST 拳头手势";
                break;
        }
        return strName;
    }

    //parm  w h
    public static String getJsonPara(int width, int height, boolean isSensorInfo, boolean isCameraInfo,
                                     boolean isI420) {
        // Stays empty if building the object throws, so callers get "" rather than an exception.
        String strPara = "";
        try {
            // For example, getJsonPara(640, 480, false, false, true) yields w=640, h=480, all
            // three orientation and facing fields 0, formatType 1, and sensor values 0, 10, 0.
            JSONObject object = new JSONObject();
            object.put("w", width);
            object.put("h", height);

            // Camera values come from the CameraManager singleton at call time, so they reflect
            // whichever camera state it currently holds.
            if (isCameraInfo) {
                object.put("camera_orientation", CameraManager.getInstance().getOrientation());
                object.put("orientation", CameraManager.getInstance().getCameraOrientation());
                object.put("front", CameraManager.getInstance().getisFront());
            } else {
                object.put("orientation", 0);
                object.put("camera_orientation", 0);
                object.put("front", 0);
            }

            object.put("formatType", isI420 ? 1 : 0);

            if (isSensorInfo) {
                object.put("sensorX", SensorManager.getInstance().getSensorX());
                object.put("sensorY", SensorManager.getInstance().getSensorY());
                object.put("sensorZ", SensorManager.getInstance().getSensorZ());
            } else {
                // Fixed sensor values used in place of live readings when sensor info is not
                // requested.
                object.put("sensorX", 0);
                object.put("sensorY", 10);
                object.put("sensorZ", 0);
            }

            strPara = object.toString();
        } catch (Exception exception) {

        }

        return strPara;
    }

    /**
     * These codes follow their own numbering, separate from the action bits: 8 here means
     * QYAR_HUMAN_FACE_EXPRESSION, while 8 in an actionID is ACTION_HEAD_YAW. Unlisted or combined
     * codes return null.
     */
    public static DetectionFeature getFeatureById(int featureId){
        DetectionFeature feature = null;
        switch (featureId) {
            case 1:
                feature = DetectionFeature.QYAR_HUMAN_FACE_BASE;
                break;
            case 2:
                feature = DetectionFeature.QYAR_HUMAN_FACE_DETECT;
                break;
            case 4:
                feature = DetectionFeature.QYAR_HUMAN_FACE_LANDMARK;
                break;
            case 8:
                feature = DetectionFeature.QYAR_HUMAN_FACE_EXPRESSION;
                break;
            case 16:
                feature = DetectionFeature.QYAR_HUMAN_HAND_STATIC_GESTURE;
                break;
            case 256:
                feature = DetectionFeature.QYAR_HUMAN_BODY_SKELETON;
                break;
            case 512:
                feature = DetectionFeature.QYAR_HUMAN_BODY_CONTOUR;
                break;
            case 4096:
                feature = DetectionFeature.QYAR_HUMAN_SEG_BODY;
                break;
            case 8192:
                feature = DetectionFeature.QYAR_HUMAN_FACE_BASE_WITH_TRACK;
                break;
        }
        return feature;
    }
}
