/*
 * Parses a detection result given as JSON into face, body skeleton, hand gesture and body segment
 * beans. Each result kind has a String overload that parses the text and hands the JSONObject to
 * its counterpart, and getHuamDetectResult parses once and calls all four. Parsing errors are
 * caught inside each method. Invalid input yields an empty list or an empty bean instead of an
 * exception, and a failure partway through a list keeps the entries built before it.
 */
package com.iqiyi.iig.shai.detect;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.iqiyi.iig.shai.detect.bean.BodySegmentBean;
import com.iqiyi.iig.shai.detect.bean.BodySkeletonBean;
import com.iqiyi.iig.shai.detect.bean.Face106Bean;
import com.iqiyi.iig.shai.detect.bean.HandStaticGestureBean;
import com.iqiyi.iig.shai.detect.bean.HumanDetectResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseDetectResult {
    public static List<HandStaticGestureBean> getHandStaticGesture(String json)
    {
        List<HandStaticGestureBean> list = new ArrayList<>();
        try {
            JSONObject jsonBean = new JSONObject(json);
            list = getHandStaticGesture(jsonBean);
        } catch (Exception exception) {

        }
        return list;
    }

    /**
     * Reads the "hands" array. A missing or empty array returns an empty list. Entries are added
     * in array order, and an exception on any entry stops the loop while keeping the hands already
     * parsed.
     */
    public static List<HandStaticGestureBean> getHandStaticGesture(JSONObject jsonBean)
    {
        List<HandStaticGestureBean> handStaticGestureBeans = new ArrayList<>();
        try {
            JSONArray arrayGestures = jsonBean.optJSONArray("hands");
            if (arrayGestures == null || arrayGestures.length() == 0) {
                return handStaticGestureBeans;
            }

            for (int i = 0; i < arrayGestures.length(); i++) {
                HandStaticGestureBean bean = new HandStaticGestureBean();
                JSONObject handStaticGestureJson = arrayGestures.getJSONObject(i);

                bean.handID = handStaticGestureJson.optInt("ID", 0);
                // The score is read as a string and parsed, so both numeric and quoted values
                // work. A non-numeric string throws and ends parsing at this hand.
                bean.score = Float.valueOf(handStaticGestureJson.optString("score", "0"));
                bean.keyPointCount = handStaticGestureJson.optInt("key_points_count", 0);

                JSONArray keyPointsArray = handStaticGestureJson.optJSONArray("key_points");
                bean.keyPoints = new ArrayList<>();
                if (keyPointsArray != null && keyPointsArray.length() > 0) {
                    // Only entries that are exactly a two-element [x, y] array become points;
                    // others are skipped. As a result, keyPoints can be shorter than
                    // keyPointCount.
                    for (int j = 0; j < keyPointsArray.length(); j++) {
                        JSONArray pointArray = keyPointsArray.optJSONArray(j);
                        if (pointArray != null && pointArray.length() == 2) {
                            PointF point = new PointF(Float.valueOf(pointArray.optString(0)),
                                    Float.valueOf(pointArray.optString(1)));
                            bean.keyPoints.add(point);
                        }
                    }
                }


                JSONObject rectJson = handStaticGestureJson.optJSONObject("rect");
                // Without a "rect" object, bean.rect keeps whatever default the bean sets.
                if (rectJson != null) {
                    bean.rect = new RectF(Float.valueOf(rectJson.optString("l", "0")),
                            Float.valueOf(rectJson.optString("t", "0")),
                            Float.valueOf(rectJson.optString("r", "0")),
                            Float.valueOf(rectJson.optString("b", "0")));
                }
                bean.handAction = handStaticGestureJson.optLong("hand_action", 0);
                // -1 stands for a missing classId, while missing numeric fields above default to
                // 0.
                bean.classId = handStaticGestureJson.optInt("classId", -1);

                handStaticGestureBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return handStaticGestureBeans;
    }

    public static List<BodySkeletonBean> getBodySkeleton(String json)
    {
        List<BodySkeletonBean> list = new ArrayList<>();
        try {
            JSONObject jsonBean = new JSONObject(json);
            list = getBodySkeleton(jsonBean);
        } catch (Exception exception) {

        }
        return list;
    }

    /**
     * Reads the "bodies" array into skeletons of exactly 14 joints.
     */
    public static List<BodySkeletonBean> getBodySkeleton(JSONObject jsonBean)
    {
        List<BodySkeletonBean> skeletonBeans = new ArrayList<>();
        try {
            JSONArray arraySkeletons = jsonBean.optJSONArray("bodies");
            if (arraySkeletons == null || arraySkeletons.length() == 0) {
                return skeletonBeans;
            }

            for (int i = 0; i < arraySkeletons.length(); i++) {
                BodySkeletonBean bean = new BodySkeletonBean();

                // optJSONObject gives null for a non-object entry. The next call then throws, so
                // the catch ends parsing and returns the bodies gathered so far.
                JSONObject skeletonJson = arraySkeletons.optJSONObject(i);
                bean.id = skeletonJson.optInt("ID", 0);

                JSONArray skeletonPositions = skeletonJson.optJSONArray("skeleton_positions");
                JSONArray skeletonScores = skeletonJson.optJSONArray("skeleton_scores");

                // A body is dropped entirely unless both positions and scores have exactly 14
                // entries, so a surviving bean can index positions[0..13] and its score by the
                // same index.
                if (skeletonPositions == null || skeletonPositions.length() != 14
                        || skeletonScores == null || skeletonScores.length() != 14) {
                    continue;
                }

                bean.positions = new BodySkeletonBean.SkeletonPosition[14];

                for (int j = 0; j < 14; j++) {
                    JSONArray position = skeletonPositions.optJSONArray(j);
                    // Every slot gets a SkeletonPosition object, even when the pair is malformed.
                    // In that case position and score keep their defaults rather than the slot
                    // being null.
                    bean.positions[j] = new BodySkeletonBean.SkeletonPosition();
                    if (position != null && position.length() == 2) {
                        bean.positions[j].position = new PointF(Float.valueOf(position.optString(0, "0")),
                                Float.valueOf(position.optString(1, "0")));
                        bean.positions[j].score = Float.valueOf(skeletonScores.optString(j, "0"));
                    }
                }
                skeletonBeans.add(bean);
            }
        } catch (Exception e) {

        }
        return skeletonBeans;
    }

    public static List<Face106Bean> getFaceBean(String json) {
        List<Face106Bean> faces = new ArrayList<>();
        try {
            JSONObject jsonBean = new JSONObject(json);
            faces = getFaceBean(jsonBean);
        } catch (Exception exception) {

        }
        return faces;
    }

    /**
     * Reads the "faces" array. Each face needs exactly 106 "pos" entries, or it is skipped. Any
     * exception stops the loop and returns the faces built so far.
     */
    public static List<Face106Bean> getFaceBean(JSONObject jsonBean)
    {
        List<Face106Bean> faces = new ArrayList<>();
        try {
            JSONArray arrayFaces = jsonBean.optJSONArray("faces");
            if (arrayFaces == null || arrayFaces.length() == 0) {
                return faces;
            }

            for (int i = 0; i < arrayFaces.length(); i++) {
                Face106Bean faceBean = new Face106Bean();
                JSONObject faceJson = arrayFaces.getJSONObject(i);
                JSONArray arrayLandmark = faceJson.optJSONArray("pos");

                if (arrayLandmark == null || arrayLandmark.length() != 106) {
                    continue;
                }

                for (int j = 0; j < arrayLandmark.length(); j++) {
                    faceBean.landmark[j] = new Point();
                    // getInt takes the integer part of a number, so a coordinate of 12.7 is stored
                    // as 12. A missing pair throws and ends parsing at this face.
                    faceBean.landmark[j].x = arrayLandmark.getJSONArray(j).getInt(0);
                    faceBean.landmark[j].y = arrayLandmark.getJSONArray(j).getInt(1);
                }

                JSONObject rectJson = faceJson.optJSONObject("rect");
                if (rectJson != null) {
                    faceBean.rect = new RectF(Float.valueOf(rectJson.optString("l", "0")),
                            Float.valueOf(rectJson.optString("t", "0")),
                            Float.valueOf(rectJson.optString("r", "0")),
                            Float.valueOf(rectJson.optString("b", "0")));
                }


                // Angle, distance and score fields default to "0" and go through Float.valueOf, so
                // each accepts numbers or numeric strings.
                faceBean.eyeDist = Float.valueOf(faceJson.optString("eye_dist", "0"));
                faceBean.yaw = Float.valueOf(faceJson.optString("yaw", "0"));
                faceBean.pitch = Float.valueOf(faceJson.optString("pitch", "0"));
                faceBean.roll = Float.valueOf(faceJson.optString("roll", "0"));
                faceBean.score = Float.valueOf(faceJson.optString("score", "0"));
                faceBean.faceId = faceJson.optInt("ID", 0);
                faces.add(faceBean);
            }
        } catch (Exception e) {
        }
        return faces;
    }

    /**
     * When the text fails to parse, this returns a fresh default bean. Valid JSON without a
     * complete segment instead returns null from the JSONObject overload, so callers must handle
     * both.
     */
    public static BodySegmentBean getBodySegment(String json)
    {
        BodySegmentBean bean = new BodySegmentBean();
        try {
            JSONObject jsonBean = new JSONObject(json);
            bean = getBodySegment(jsonBean);
        } catch (Exception exception) {

        }
        return bean;
    }

    /**
     * Fills a candidate bean and returns it only when width, height and data are all non-zero;
     * otherwise the result is null. For example, width 256, height 0 and data 123 gives null.
     */
    public static BodySegmentBean getBodySegment(JSONObject jsonBean)
    {
        BodySegmentBean bean = null;
        BodySegmentBean mayBean = new BodySegmentBean();
        try {

            JSONObject objBodySegment = jsonBean.optJSONObject("body_segment");
            if (objBodySegment != null) {
                mayBean.width = objBodySegment.optInt("width", 0);
                mayBean.height = objBodySegment.optInt("height", 0);
                mayBean.dataPtr = objBodySegment.optLong("data", 0);
                if (mayBean.width != 0 && mayBean.height != 0 && mayBean.dataPtr != 0) {
                    bean = mayBean;
                }
            }
        } catch (Exception e) {
        }

        return bean;
    }

    public static HumanDetectResult getHuamDetectResult(String json)
    {
        // Starts from a default result, so on invalid JSON every field stays at the bean's
        // defaults.
        HumanDetectResult result = new HumanDetectResult();
        try {
            JSONObject jsonBean = new JSONObject(json);

            // Each parser catches its own errors, so a malformed face list does not block
            // skeletons, gestures or the segment. bodySegment can still be null when no complete
            // segment is present.
            result.faces = getFaceBean(jsonBean);
            result.bodySkeletons = getBodySkeleton(jsonBean);
            result.handStaticGestures = getHandStaticGesture(jsonBean);

            result.bodySegment = getBodySegment(jsonBean);
        } catch (Exception exception) {

        }
        return result;
    }
}
