/*
 * Detects faces in a bitmap and turns a sticker JSON config into placements for each face.
 * detectImageFace returns the face list, whose landmarks and pitch, yaw and roll angles feed
 * analyseStickerPosition or analyseStickerPositionByContent. Those methods parse each sticker
 * part, sort the parts by zPosition, and call computeStickerPosition once per face and part. That
 * method reads landmark indices from the part config, derives a scale from the distance between
 * two landmarks, and turns the configured offset and a landmark vector with the rotateAround
 * helpers. The singleton holds no state, so calls need no set order.
 */
package com.iqiyi.iig.shai.sticker;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.DetectionManager;
import com.iqiyi.iig.shai.detect.bean.Face106Bean;
import com.iqiyi.iig.shai.detect.bean.HumanDetectResult;
import com.iqiyi.iig.shai.logsystem.IQiyiAnalysis;
import com.iqiyi.iig.shai.sticker.bean.StickerJsonBean;
import com.iqiyi.iig.shai.sticker.bean.StickerPositionBean;
import com.iqiyi.iig.shai.util.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HumanFaceSticker {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final HumanFaceSticker instance = new HumanFaceSticker();

    private HumanFaceSticker() {

    }

    public static HumanFaceSticker getInstance() {
        return instance;
    }

    /**
     * Returns an empty list for a null bitmap or a null detection result, otherwise the detector's
     * own face list; timing is logged only when a result comes back.
     */
    public List<Face106Bean> detectImageFace(Bitmap bitmap) {
        List<Face106Bean> faces = new ArrayList<>();
        if (bitmap != null) {
            Set<DetectionFeature> sets = new HashSet<>();
            sets.add(DetectionFeature.QYAR_HUMAN_FACE_BASE);
            IQiyiAnalysis.getInstance().LogSession(sets, "", true);
            long beforeQos = System.currentTimeMillis();
            HumanDetectResult result = DetectionManager.getInstance().detectImage(bitmap, 5, false, false);
            if (result != null) {
                int duration = (int) (System.currentTimeMillis() - beforeQos);
                IQiyiAnalysis.getInstance().LogQos(DetectionFeature.QYAR_HUMAN_FACE_BASE, duration);
                faces = result.faces;
            }
        }
        return faces;
    }

    /**
     * Builds a map from each face's position in the list, as a string such as "0", to that face's
     * sticker placements in ascending zPosition order. Returns an empty map when there are no
     * faces, no JSON or no sticker keys.
     */
    public Map<String, List<StickerPositionBean>> analyseStickerPositionByContent(List<Face106Bean> faces, int showScreenWidth, int showScreenHeight, String jsonContent, String[] stickers) {
        Map<String, List<StickerPositionBean>> silePosiMap = new HashMap<>();
        if (faces == null || faces.size() == 0 || TextUtils.isEmpty(jsonContent))
            return silePosiMap;
        // A null or empty key array means every key under the JSON "parts" object is used.
        if (stickers == null || stickers.length == 0)
            stickers = StickerJsonBean.getKeysFromJson(jsonContent);
        if (stickers == null || stickers.length == 0)
            return silePosiMap;

        List<StickerJsonBean> stickerPartBeans = new ArrayList<>();
        StickerJsonBean bean = null;
        for (int i = 0; i < stickers.length; i++) {
            bean = StickerJsonBean.getBeanFromJson(jsonContent, stickers[i]);
            // getBeanFromJson leaves rotateCenter null only when parsing throws before that list
            // is built, such as for a key missing from "parts", so that part is dropped. A part
            // with no rotateCenter array gets an empty list and is kept.
            if (bean.rotateCenter == null)
                continue;
            // The key is stored on the bean so each placement can be matched back to its part.
            bean.key = stickers[i];
            stickerPartBeans.add(bean);
        }

        // Collections.sort is stable, so parts with equal zPosition keep the order of the key
        // array; lower zPosition comes first.
        Collections.sort(stickerPartBeans, new Comparator<StickerJsonBean>() {

            @Override
            public int compare(StickerJsonBean o1, StickerJsonBean o2) {
                return compareByZPosition(o1, o2);
            }

            public int compareByZPosition(StickerJsonBean bean1, StickerJsonBean bean2) {
                return bean1.zPosition < bean2.zPosition ? -1 : (bean1.zPosition > bean2.zPosition ? 1 : 0);
            }
        });
        List<StickerPositionBean> stickerPositionBeans;
        for (int i = 0; i < faces.size(); i++) {
            stickerPositionBeans = new ArrayList<>();
            for (int j = 0; j < stickerPartBeans.size(); j++) {
                StickerJsonBean part = stickerPartBeans.get(j);
                if (part.rotateCenter == null)
                    continue;
                StickerPositionBean position = computeStickerPosition(faces.get(i), part, showScreenWidth);
                position.stickerKeys = part.key;
                stickerPositionBeans.add(position);
            }
            // The key is the face's index in the input list, so keys run from "0" to one less than
            // the number of faces.
            silePosiMap.put(i + "", stickerPositionBeans);
        }
        return silePosiMap;
    }

    /**
     * Loads the JSON from examFile, then delegates. The face check comes first, so no file is read
     * when there are no faces. Empty file content gives an empty map.
     */
    public Map<String, List<StickerPositionBean>> analyseStickerPosition(List<Face106Bean> faces, int showScreenWidth, int showScreenHeight, String examFile, String[] stickers) {
        Map<String, List<StickerPositionBean>> silePosiMap = new HashMap<>();
        if (faces == null || faces.size() == 0)
            return silePosiMap;
        String jsonContent = FileUtil.readFile(examFile);
        if (TextUtils.isEmpty(jsonContent))
            return silePosiMap;

        return analyseStickerPositionByContent(faces, showScreenWidth, showScreenHeight, jsonContent, stickers);
    }

    /**
     * 获取缩放标准点，读取下标
     */
    private Point getScaleIndices(StickerJsonBean bean) {
        // Defaults to the landmark pair 74 and 77, used whenever the config has no scaleX.pointA.
        Point indices = new Point(74, 77);
        if (bean == null || bean.scale == null || bean.scale.scaleX == null || bean.scale.scaleX.pointA == null)
            return indices;
        List<StickerJsonBean.PointEntity> point1Ent = bean.scale.scaleX.pointA;
        // Only a list of exactly two entries is read. Each index below 106 replaces its default on
        // its own, so indices 52 and 200 give (52, 77).
        if (point1Ent.size() == 2) {
            if (point1Ent.get(0).index < 106)
                indices.x = point1Ent.get(0).index;
            if (point1Ent.get(1).index < 106)
                indices.y = point1Ent.get(1).index;
        }
        return indices;
    }

    /**
     * 获取位置点
     */
    private StickerJsonBean.PointEntity getPositionPoint(StickerJsonBean bean) {
        // With no usable position configured, a new PointEntity is returned, whose index and
        // offsets are 0.
        StickerJsonBean.PointEntity point = new StickerJsonBean.PointEntity();
        if (bean == null || bean.position == null || bean.position.positionX == null || bean.position.positionX == null)
            return point;
        List<StickerJsonBean.PointEntity> pointEntity = bean.position.positionX;
        // Only the first positionX entry is read, and only when its index is below 106; positionY
        // is not consulted.
        if (pointEntity.size() >= 1 && pointEntity.get(0).index < 106)
            point = pointEntity.get(0);
        return point;
    }

    /**
     * 获取旋转中心点
     */
    private StickerJsonBean.PointEntity getRotateCenterPoint(StickerJsonBean bean) {
        StickerJsonBean.PointEntity point = new StickerJsonBean.PointEntity();
        if (bean == null || bean.rotateCenter == null || bean.rotateCenter == null)
            return point;
        List<StickerJsonBean.PointEntity> pointEntity = bean.rotateCenter;
        // As with the position point, only the first entry counts. An empty list, as from a config
        // without rotateCenter, gives landmark index 0.
        if (pointEntity.size() >= 1 && pointEntity.get(0).index < 106)
            point = pointEntity.get(0);
        return point;
    }

    /**
     * 计算一个贴纸的位置
     *
     * @param face       人脸对象
     * @param stickerBean 一个贴纸的配置
     */
    private StickerPositionBean computeStickerPosition(Face106Bean face, StickerJsonBean stickerBean, int showScreenWidth) {

        // The angles are the face's pitch, yaw and roll with the sign flipped. yRotation is only
        // stored for the caller; the offset below is turned by xRotation and zRotation alone.
        StickerPositionBean positionBean = new StickerPositionBean();
        positionBean.xRotation = -face.pitch;
        positionBean.yRotation = -face.yaw;
        positionBean.zRotation = -face.roll;

        Point index74And77 = getScaleIndices(stickerBean);
        StickerJsonBean.PointEntity positionPoint = getPositionPoint(stickerBean);
        StickerJsonBean.PointEntity rotateCenterPoint = getRotateCenterPoint(stickerBean);

        // The scale is the distance between the two landmarks divided by 207, so landmarks 103.5
        // units apart give 0.5. The indices come from getScaleIndices.
        positionBean.scale = (float) pointDistance(face.landmark[index74And77.x], face.landmark[index74And77.y]) / 207.0F;
        Log.e("eye_dist", "" + face.eyeDist + " sene");
        Log.e("eye_dist", "74x = " + face.landmark[74].x + " y = " + face.landmark[74].y);
        Log.e("eye_dist", "77x = " + face.landmark[77].x + " y = " + face.landmark[77].y);
        Log.e("eye_dist", "" + positionBean.scale * 207 + " cal");
        Log.e("roate", " tan = " + 180.0 * (Math.atan2(-((double) face.landmark[77].y - face.landmark[74].y), (double) face.landmark[77].x - face.landmark[74].x)) / Math.PI);
        // Folds zRotation into -90..90 by a half turn. Roll 120 gives -120, then 60; roll -150
        // gives 150, then -30.
        if (positionBean.zRotation < -90) {
            positionBean.zRotation += 180;
        }
        if (positionBean.zRotation > 90) {
            positionBean.zRotation -= 180;
        }
        double tanX = Math.sin((double) (positionBean.xRotation / 180 * Math.PI)) / Math.cos((double) (positionBean.xRotation / 180 * Math.PI));

        Log.e("roate", " cal tanx = " + positionBean.xRotation);
        Log.e("roate", " cal tany = " + positionBean.yRotation);
        Log.e("roate", " cal tanz = " + positionBean.zRotation);
        Log.e("roate", " cal roll = " + face.roll);
        positionBean.position.x = (int) (face.landmark[positionPoint.index].x - positionPoint.x * positionBean.scale);
        positionBean.position.y = (int) (face.landmark[positionPoint.index].y - positionPoint.y * positionBean.scale);
        // Vector from the rotation-center landmark to the position landmark, in integer landmark
        // coordinates.
        Point vectorPoint = new Point((face.landmark[positionPoint.index].x - face.landmark[rotateCenterPoint.index].x), (face.landmark[positionPoint.index].y - face.landmark[rotateCenterPoint.index].y));
        // The sticker's configured offset from its position landmark, before scaling.
        RoateBean originPosition = new RoateBean(positionPoint.x , positionPoint.y , 0);
        RoateBean originPoint = new RoateBean(vectorPoint.x, vectorPoint.y, 0);

        // With z at 0, turning about X keeps x and multiplies y by cos(xRotation). At 60 degrees
        // an offset y of 20 becomes 10.
        RoateBean new_position = rotateIn3D(originPosition, positionBean.xRotation, 0, 0);
        // The landmark vector is turned in the image plane by the folded zRotation.
        RoateBean new_position_vector = rotateIn3D(originPoint, 0, 0, positionBean.zRotation);

        // The result is relative to the rotation center: the turned landmark vector minus the
        // scaled, turned offset, truncated toward zero. An offset of (10, 20), scale 0.5, a vector
        // of (30, 40) and zero angles give (25, 30).
        positionBean.position.x = (int) (-new_position.x * positionBean.scale + new_position_vector.x);
        positionBean.position.y = (int) (-new_position.y * positionBean.scale + new_position_vector.y);
        // Stores the landmark's own Point object, so the placement and the face share it.
        positionBean.roateCenter = face.landmark[rotateCenterPoint.index];
        Log.e("scale ", "x = " + positionBean.scale);
        Log.e("scale ", "x1 = " + positionBean.position.x);
        Log.e("scale ", "y1 = " + positionBean.position.y);


        return positionBean;
    }

    /**
     * Euclidean distance in double; (0,0) and (3,4) give 5.
     */
    private double pointDistance(Point point, Point point1) {
        return Math.sqrt(Math.pow((point.x - point1.x), 2) + Math.pow((point.y - point1.y), 2));
    }

    /**
     * Plain 3D vector for the rotation helpers; the no-argument constructor leaves all three
     * coordinates at 0.
     */
    public static class RoateBean {
        double x;
        double y;
        double z;

        public RoateBean(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public RoateBean() {
        }
    }

    /**
     * Turns about Z first, then Y, then X, with all angles in degrees.
     */
    private RoateBean rotateIn3D(RoateBean position, float xRotation, float yRotation, float zRotation) {
        return rotateAroundX(rotateAroundY(rotateAroundZ(position, zRotation), yRotation), xRotation);
    }

    /**
     * Rotation about the X axis: x is unchanged, and y and z are mixed by the angle's cosine and
     * sine.
     */
    private RoateBean rotateAroundX(RoateBean point, float xRotation) {
        RoateBean retPoint = new RoateBean();
        retPoint.x = point.x;
        retPoint.y = point.y * Math.cos((double)(xRotation / 180 * Math.PI)) - point.z * Math.sin((double)(xRotation / 180 * Math.PI));
        retPoint.z = point.y * Math.sin((double)(xRotation / 180 * Math.PI)) + point.z * Math.cos((double)(xRotation / 180 * Math.PI));
        return retPoint;
    }

    /**
     * Rotation about the Y axis with y unchanged; (1,0,0) at 90 degrees becomes about (0,0,-1).
     */
    private RoateBean rotateAroundY(RoateBean point, float yRotation) {
        RoateBean retPoint = new RoateBean();
        retPoint.x = point.x * Math.cos((double)(yRotation / 180 * Math.PI)) + point.z * Math.sin((double)(yRotation / 180 * Math.PI));
        retPoint.y = point.y;
        retPoint.z = -point.x * Math.sin((double)(yRotation / 180 * Math.PI)) + point.z * Math.cos((double)(yRotation / 180 * Math.PI));
        return retPoint;
    }

    /**
     * Rotation in the x-y plane with z unchanged; (1,0,0) at 90 degrees becomes about (0,1,0).
     */
    private RoateBean rotateAroundZ(RoateBean point, float zRatation) {
        RoateBean retPoint = new RoateBean();
        retPoint.x = point.x * Math.cos((double)(zRatation / 180 * Math.PI)) - point.y * Math.sin((double)(zRatation / 180 * Math.PI));
        retPoint.y = point.x * Math.sin((double)(zRatation / 180 * Math.PI)) + point.y * Math.cos((double)(zRatation / 180 * Math.PI));
        retPoint.z = point.z;
        return retPoint;
    }

}
