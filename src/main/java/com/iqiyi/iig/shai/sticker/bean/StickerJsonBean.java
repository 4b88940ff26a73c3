/*
 * Parses a sticker JSON config whose "parts" object maps each part key to its settings.
 * getKeysFromJson lists those keys. getBeanFromJson fills one bean from a part, or from the root
 * when the key is empty, and uses parsePoints for every point array. Missing fields take fixed
 * defaults, and JSON errors are caught, so callers get a bean or an array back rather than a parse
 * exception.
 */
package com.iqiyi.iig.shai.sticker.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerJsonBean {

    /**
     * One configured point: a landmark index plus an x,y offset, where absent fields read as 0.
     */
    public static class PointEntity {
        public int index;
        public double x;
        public double y;
    }

    public static class ScaleEntity {
        public ScaleBeanEntity scaleX;
        public ScaleBeanEntity scaleY;

        public static class ScaleBeanEntity {
            public List<PointEntity> pointA;
            public List<PointEntity> pointB;
        }
    }

    public static class PositionEntity {
        public List<PointEntity> positionX;
        public List<PointEntity> positionY;
    }

    public int frameCount;
    public int height;
    public int width;
    public int positionRelationType;
    public int positionType;
    public int triggerDelay;
    public int triggerLoop;
    public int triggerType;
    public boolean triggerStop;
    /**
     * Layer order; the face-sticker code sorts parts by this value, lowest first.
     */
    public int zPosition;

    public PositionEntity position;
    public ScaleEntity scale;

    /**
     * Null only when getBeanFromJson failed before reaching this field, which callers use to drop
     * the part.
     */
    public List<PointEntity> rotateCenter;


    /**
     * Not read from JSON; the caller sets it to the part's key.
     */
    public String key;

    /**
     * Invalid JSON, a missing "parts" object or an empty one all give an empty array.
     */
    public static String[] getKeysFromJson(String jsonContent) {
        List<String> keyList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonContent);
            json = json.getJSONObject("parts");
            Iterator iterator = json.keys();
            while (iterator.hasNext()) {
                keyList.add((String) iterator.next());
            }
        } catch (Exception e) {
            return new String[0];
        }
        return keyList.size() == 0 ? new String[0] : keyList.toArray(new String[keyList.size()]);
    }

    /**
     * key为空时读取根对象
     */
    public static StickerJsonBean getBeanFromJson(String jsonContent, String key) {
        StickerJsonBean bean = new StickerJsonBean();
        try {
            // An invalid document or a key absent from "parts" throws here. The bean then keeps
            // Java defaults: ints are 0, position, scale and rotateCenter are null, and
            // positionType is 0 rather than 1.
            JSONObject json = new JSONObject(jsonContent);
            if (!TextUtils.isEmpty(key)) {
                json = json.getJSONObject("parts");
                json = json.getJSONObject(key);
            }
            bean.frameCount = json.optInt("frameCount", 0);
            bean.height = json.optInt("height", 0);
            bean.width = json.optInt("width", 0);
            bean.zPosition = json.optInt("zPosition", 0);
            // These two default to 1, unlike the other ints.
            bean.positionRelationType = json.optInt("positionRelationType", 1);
            bean.positionType = json.optInt("positionType", 1);
            bean.triggerDelay = json.optInt("triggerDelay", 0);
            bean.triggerLoop = json.optInt("triggerLoop", 0);
            bean.triggerType = json.optInt("triggerType", 0);
            bean.triggerStop = json.optBoolean("triggerStop", false);
            // The lists are created before the optional parse, so an absent "position" object
            // yields empty lists, not null.
            bean.position = new PositionEntity();
            bean.position.positionX = new ArrayList<>();
            bean.position.positionY = new ArrayList<>();
            JSONObject tmp = json.optJSONObject("position");
            if (tmp != null) {
                parsePoints(tmp.optJSONArray("positionX"), bean.position.positionX);
                parsePoints(tmp.optJSONArray("positionY"), bean.position.positionY);
            }
            bean.scale = new ScaleEntity();
            bean.scale.scaleX = new ScaleEntity.ScaleBeanEntity();
            bean.scale.scaleY = new ScaleEntity.ScaleBeanEntity();
            bean.scale.scaleX.pointA = new ArrayList<>();
            bean.scale.scaleY.pointA = new ArrayList<>();
            bean.scale.scaleX.pointB = new ArrayList<>();
            bean.scale.scaleY.pointB = new ArrayList<>();
            tmp = json.optJSONObject("scale");
            if (tmp != null) {
                JSONObject subTmp = tmp.optJSONObject("scaleX");
                if (subTmp != null) {
                    parsePoints(subTmp.optJSONArray("pointA"), bean.scale.scaleX.pointA);
                    parsePoints(subTmp.optJSONArray("pointB"), bean.scale.scaleX.pointB);
                }
                subTmp = tmp.optJSONObject("scaleY");
                if (subTmp != null) {
                    parsePoints(subTmp.optJSONArray("pointA"), bean.scale.scaleY.pointA);
                    parsePoints(subTmp.optJSONArray("pointB"), bean.scale.scaleY.pointB);
                }
            }
            bean.rotateCenter = new ArrayList<>();
            parsePoints(json.optJSONArray("rotateCenter"), bean.rotateCenter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Appends to points without clearing it. A null array does nothing, non-object elements are
     * skipped, and a missing index, x or y reads as 0.
     */
    private static void parsePoints(JSONArray array, List<PointEntity> points) {
        if (array == null)
            return;
        JSONObject obs = null;
        PointEntity pointEntity = null;
        for (int i = 0; i < array.length(); i++) {
            obs = array.optJSONObject(i);
            if (obs == null)
                continue;
            pointEntity = new PointEntity();
            pointEntity.index = obs.optInt("index", 0);
            pointEntity.x = obs.optDouble("x", 0);
            pointEntity.y = obs.optDouble("y", 0);
            points.add(pointEntity);
        }
    }
}
