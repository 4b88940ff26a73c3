/*
 * Holds the fields shared by every analytics record and turns them into a flat JSON object of
 * strings. covertToJson writes the fixed fields under their short keys, then appends the extra
 * pairs gathered in mJsonPara. Subclasses call it and add their own keys.
 */
package com.iqiyi.iig.shai.logsystem.bean;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class AnalysisBaseBean {
    public JSONObject mJsonPara;
    public String p1 = "8_81_810";
    public String de;// eventId
    public String u;//UID/UDID
    public String os;//android
    public String rn;
    public String v;//versionName
    public String dfp;
    public String pu;
    public String stime;//当前时间，时间戳，单位秒
    public String re;
    public String tm;
    public String t;//type
    public String model;

    /**
     * add writes null fields as empty strings, so every fixed key is always present. Extra pairs
     * are written afterwards and overwrite a fixed key of the same name.
     */
    public JSONObject covertToJson() {
        JSONObject jsonObject = new JSONObject();
        add(jsonObject, "p1", p1);
        add(jsonObject, "de", de);
        add(jsonObject, "os", os);
        add(jsonObject, "pu", pu);
        add(jsonObject, "stime", stime);
        add(jsonObject, "dfp", dfp);
        add(jsonObject, "re", re);
        add(jsonObject, "t", t);
        add(jsonObject, "u", u);
        add(jsonObject, "v", v);
        add(jsonObject, "tm", tm);
        add(jsonObject, "model", model);
        add(jsonObject, "rn", rn);

        if (mJsonPara != null) {
            for (Iterator it = mJsonPara.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                String value = mJsonPara.optString(key, "");
                add(jsonObject, key, value);
            }
        }
        return jsonObject;
    }

    /**
     * A null argument keeps the current extras instead of clearing them.
     */
    public void setmJsonPara(JSONObject jsonPara) {
        if (jsonPara != null) {
            mJsonPara = jsonPara;
        }
    }

    /**
     * Empty keys or values are ignored, and the extras object is created on first use.
     */
    public void addJsonPara(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return;
        }
        try {
            if (mJsonPara == null) {
                mJsonPara = new JSONObject();
            }
            mJsonPara.put(key, value);
        } catch (Exception e) {

        }


    }



    /**
     * Returns the same object for chaining. A null object or empty key is skipped, and errors from
     * put are swallowed.
     */
    public JSONObject add(JSONObject object, String key, String value) {
        if (object == null || TextUtils.isEmpty(key)) {
            return object;
        }
        try {
            if (value == null) {
                value = "";
            }
            object.put(key, value);
        } catch (Exception e) {
        }
        return object;
    }
}
