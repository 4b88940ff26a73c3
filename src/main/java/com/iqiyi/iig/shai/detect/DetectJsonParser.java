/*
 * Turns the detector's JSON result string into a DetectResult. parse builds one JSONObject and
 * hands it to a separate method for each section (faces, bodies, hands, body segment, scans,
 * objects), and each of those reads its own top-level key. The list parsers skip entries whose
 * point arrays have the wrong length, and on any exception they return the entries already built
 * instead of failing. The body segment parser returns null rather than an empty object when its
 * data is missing or invalid. Most numbers are read with optString and converted by Float.valueOf,
 * so a missing key falls back to the given default string.
 */
package com.iqiyi.iig.shai.detect;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.iqiyi.iig.shai.detect.model.Body;
import com.iqiyi.iig.shai.detect.model.BodySegment;
import com.iqiyi.iig.shai.detect.model.DetectResult;
import com.iqiyi.iig.shai.detect.model.DetectedObject;
import com.iqiyi.iig.shai.detect.model.Face;
import com.iqiyi.iig.shai.detect.model.FaceAttribute;
import com.iqiyi.iig.shai.detect.model.Hand;
import com.iqiyi.iig.shai.detect.model.ScanResult2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetectJsonParser {

    /**
     * Returns null, not an empty object, in three cases: when "body_segment" is absent, when
     * width, height or the "data" value is 0 (missing keys read as 0), or when reading throws.
     * Callers must null-check DetectResult.bodySegment.
     */
    public static BodySegment parseBodySegment(JSONObject dataJo) {
        BodySegment bs = new BodySegment();
        try {
            JSONObject segmentJo = dataJo.optJSONObject("body_segment");
            if (segmentJo == null) {
                return null;
            }

            bs.width = segmentJo.optInt("width", 0);
            bs.height = segmentJo.optInt("height", 0);
            bs.dataAddress = segmentJo.optLong("data", 0);
            bs.pixelFormat = segmentJo.optInt("pixel_format", 0);
            bs.stride = segmentJo.optInt("stride", 0);
            bs.rotation = segmentJo.optInt("rotation", 0);
            bs.vflip = (short)segmentJo.optInt("vflip", 0);
            bs.hflip = (short)segmentJo.optInt("hflip", 0);

            if (bs.width == 0 || bs.height == 0 || bs.dataAddress == 0) {
                return null;
            }

            return bs;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A body needs exactly 14 skeleton positions and 14 scores, or it is dropped. An exception,
     * such as a non-numeric coordinate, ends parsing and returns the bodies added so far.
     */
    public static List<Body> parseBodies(JSONObject dataJo) {
        List<Body> bs = new ArrayList<>();
        try {
            JSONArray bodiesJa = dataJo.optJSONArray("bodies");
            if (null == bodiesJa || bodiesJa.length() == 0) {
                return bs;
            }
            for (int i = 0; i < bodiesJa.length(); ++i) {
                Body body = new Body();
                JSONObject bodyJo = bodiesJa.optJSONObject(i);
                body.bodyId = bodyJo.optInt("ID", 0);
                // A missing "actionId" yields -1, while a missing "ID" yields 0.
                body.action = bodyJo.optInt("actionId", -1);

                JSONArray positionsJa = bodyJo.optJSONArray("skeleton_positions");
                JSONArray scoresJa = bodyJo.optJSONArray("skeleton_scores");
                if (positionsJa == null || positionsJa.length() != 14 ||
                        scoresJa == null || scoresJa.length() != 14) {
                    continue;
                }

                body.joints = new Body.Joint[14];
                for (int j = 0; j < 14; ++j) {
                    JSONArray positionJa = positionsJa.optJSONArray(j);
                    // Every joint slot gets a Joint even when its position pair is malformed. Such
                    // a joint keeps a null position and a score of 0, so code reading joints must
                    // null-check position.
                    body.joints[j] = new Body.Joint();
                    if (positionJa == null || positionJa.length() != 2) {
                        continue;
                    }

                    // Coordinates pass through optString and Float.valueOf: a number such as 12.5
                    // becomes "12.5" and then 12.5f, while a missing entry becomes "0" and then
                    // 0f.
                    body.joints[j].position = new PointF(
                            Float.valueOf(positionJa.optString(0, "0")),
                            Float.valueOf(positionJa.optString(1, "0")));
                    body.joints[j].score = Float.valueOf(scoresJa.optString(j, "0"));
                }
                bs.add(body);
            }
            return bs;
        } catch (Exception e) {
            return bs;
        }
    }

    /**
     * A face is kept only when "pos" holds exactly 106 entries, which matches the preallocated
     * Face.points array. getJSONArray and getInt throw on a malformed pair, which aborts the loop
     * and returns the faces collected so far.
     */
    public static List<Face> parseFaces(JSONObject dataJo) {
        List<Face> fs = new ArrayList<>();
        try {
            JSONArray facesJA = dataJo.optJSONArray("faces");
            if (null == facesJA || facesJA.length() == 0) {
                return fs;
            }
            for (int i = 0; i < facesJA.length(); ++i) {
                Face face = new Face();
                JSONObject faceJO = facesJA.getJSONObject(i);
                JSONArray jaPos = faceJO.optJSONArray("pos");
                if (jaPos == null || jaPos.length() != 106) {
                    continue;
                }
                for (int j = 0; j < jaPos.length(); ++j) {
                    // Each of the 106 slots gets a new Point. Coordinates are read with getInt, so
                    // a JSON value of 12.7 becomes 12.
                    face.points[j] = new Point();
                    face.points[j].x = jaPos.getJSONArray(j).getInt(0);
                    face.points[j].y = jaPos.getJSONArray(j).getInt(1);
                }

                JSONObject rectJo = faceJO.optJSONObject("rect");
                if (rectJo != null) {
                    face.rect = new RectF(
                            Float.valueOf(rectJo.optString("l", "0")),
                            Float.valueOf(rectJo.optString("t", "0")),
                            Float.valueOf(rectJo.optString("r", "0")),
                            Float.valueOf(rectJo.optString("b", "0")));
                }

                // Eye distance, pose angles and score each default to 0f when their key is
                // missing.
                face.eyeDist = Float.valueOf(faceJO.optString("eye_dist", "0"));
                face.yaw = Float.valueOf(faceJO.optString("yaw", "0"));
                face.pitch = Float.valueOf(faceJO.optString("pitch", "0"));
                face.roll = Float.valueOf(faceJO.optString("roll", "0"));
                face.score = Float.valueOf(faceJO.optString("score", "0"));

                face.faceId = faceJO.optInt("ID", 0);
                face.faceAction = faceJO.optInt("face_action", 0);

                // attribute
                JSONObject jo = faceJO.optJSONObject("attribute");
                // attribute stays null when the face has no "attribute" object. When the object is
                // present, a missing age or gender reads as -1.
                if (null != jo) {
                    FaceAttribute attribute = new FaceAttribute();
                    attribute.age = Float.valueOf(jo.optString("age", "-1"));
                    attribute.gender = jo.optInt("gender", -1);
                    face.attribute = attribute;
                }

                fs.add(face);
            }

            return fs;
        } catch (Exception e) {
            return fs;
        }
    }

    /**
     * Hands need no fixed point count. Key point pairs that do not hold exactly two values are
     * skipped, so keyPoints can be shorter than keyPointsCount, which is copied from JSON
     * separately.
     */
    public static List<Hand> parseHands(JSONObject dataJo) {
        List<Hand> hands = new ArrayList<>();
        try {
            JSONArray handJa = dataJo.optJSONArray("hands");

            if (null == handJa || handJa.length() == 0) {
                return hands;
            }

            for (int i = 0; i < handJa.length(); ++i) {
                Hand hand = new Hand();
                JSONObject handJo = handJa.getJSONObject(i);

                hand.handId = handJo.optInt("ID", 0);
                hand.score = Float.valueOf(handJo.optString("score", "0"));
                hand.keyPointsCount = handJo.optInt("key_points_count", 0);

                JSONArray pointJa = handJo.optJSONArray("key_points");
                hand.keyPoints = new ArrayList<>();
                PointF p = null;
                if (pointJa != null && pointJa.length() > 0) {
                    for (int j = 0; j < pointJa.length(); ++j) {
                        JSONArray innerJa = pointJa.optJSONArray(j);
                        if (innerJa == null || innerJa.length() != 2) {
                            continue;
                        }

                        // A non-numeric coordinate makes Float.valueOf throw NumberFormatException
                        // here. That ends parsing of all hands and returns the ones already added.
                        p = new PointF(Float.valueOf(innerJa.optString(0)), Float.valueOf(innerJa.optString(1)));
                        hand.keyPoints.add(p);
                    }
                }

                JSONObject rectJo = handJo.optJSONObject("rect");
                if (rectJo != null) {
                    hand.rect = new RectF(
                            Float.valueOf(rectJo.optString("l", "0")),
                            Float.valueOf(rectJo.optString("t", "0")),
                            Float.valueOf(rectJo.optString("r", "0")),
                            Float.valueOf(rectJo.optString("b", "0")));
                }

                // hand_action is read as a long, while face_action in parseFaces is read as an
                // int. A missing classId gives -1.
                hand.handAction = handJo.optLong("hand_action", 0);
                hand.classId = handJo.optInt("classId", -1);

                hands.add(hand);
            }

            return hands;
        } catch (Exception e) {
            // Unlike the face and body parsers, the hand, object and scan parsers print the stack
            // trace before returning their partial list.
            e.printStackTrace();
            return hands;
        }
    }

    /**
     * Objects carry only an id, a score, an optional rect and a classId. A missing rect leaves
     * obj.rect null, and a missing classId gives -1.
     */
    public static List<DetectedObject> parseObjects(JSONObject dataJo) {
        List<DetectedObject> objs = new ArrayList<>();
        try {
            JSONArray objsJa = dataJo.optJSONArray("objects");

            if (null == objsJa || objsJa.length() == 0) {
                return objs;
            }

            for (int i = 0; i < objsJa.length(); ++i) {
                DetectedObject obj = new DetectedObject();
                JSONObject objJo = objsJa.getJSONObject(i);

                obj.objectId = objJo.optInt("ID", 0);
                obj.score = Float.valueOf(objJo.optString("score", "0"));

                JSONObject rectJo = objJo.optJSONObject("rect");
                if (rectJo != null) {
                    obj.rect = new RectF(
                            Float.valueOf(rectJo.optString("l", "0")),
                            Float.valueOf(rectJo.optString("t", "0")),
                            Float.valueOf(rectJo.optString("r", "0")),
                            Float.valueOf(rectJo.optString("b", "0")));
                }

                obj.classId = objJo.optInt("classId", -1);

                objs.add(obj);
            }

            return objs;
        } catch (Exception e) {
            e.printStackTrace();
            return objs;
        }
    }

    /**
     * Scans carry only a score and a classId (default -1). getJSONObject throws on a non-object
     * entry, which ends the loop with the scans collected so far.
     */
    public static List<ScanResult2> parseScans(JSONObject dataJo) {
        List<ScanResult2> scans = new ArrayList<>();
        try {
            JSONArray scansJa = dataJo.optJSONArray("scans");

            if (null == scansJa || scansJa.length() == 0) {
                return scans;
            }

            for (int i = 0; i < scansJa.length(); ++i) {
                ScanResult2 scan = new ScanResult2();
                JSONObject scanJo = scansJa.getJSONObject(i);

                scan.score = Float.valueOf(scanJo.optString("score", "0"));
                scan.classId = scanJo.optInt("classId", -1);
                scans.add(scan);
            }

            return scans;
        } catch (Exception e) {
            e.printStackTrace();
            return scans;
        }
    }

    /**
     * Each section parser catches its own exceptions, so this catch matters mainly when the string
     * is not valid JSON. In that case every field keeps the value DetectResult starts with, and
     * the returned object is never null.
     */
    public static DetectResult parse(String json) {
        DetectResult dr = new DetectResult();
        try {
            JSONObject jo = new JSONObject(json);

            // The sections are independent: each reads a different top-level key, so a failure
            // inside one parser leaves the others' results intact.
            dr.faces = parseFaces(jo);
            dr.bodies = parseBodies(jo);
            dr.hands = parseHands(jo);
            dr.bodySegment = parseBodySegment(jo);
            dr.scans = parseScans(jo);
            dr.objects = parseObjects(jo);

        } catch (Exception ignored) {

        }
        return dr;
    }
}
