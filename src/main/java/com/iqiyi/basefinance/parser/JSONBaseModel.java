/*
 * Base class that reads typed values from org.json objects and arrays. The readers return a
 * default, or null for objects and arrays, when the container is null, when BaseCoreUtil.isEmpty
 * rejects the key, or when the read throws. Exceptions are logged through DbLog rather than
 * thrown. Parsers such as PayBaseParser extend it and call these readers while building models.
 */
package com.iqiyi.basefinance.parser;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.util.BaseCoreUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 解析基类
 *
 */
@SuppressWarnings("serial")
public abstract class JSONBaseModel implements Serializable {

    protected long readLong(JSONObject jObj, String key) {
        return readLong(jObj, key, 0);
    }

    /**
     * optLong converts numeric strings, so a value of "42" reads as 42. A missing key or a
     * non-numeric value yields defValue.
     */
    protected long readLong(JSONObject jObj, String key, long defValue) {
        long ret = defValue;
        if (jObj != null && !BaseCoreUtil.isEmpty(key)) {
            try {
                ret = jObj.optLong(key, defValue);
            } catch (Exception e) {
                DbLog.e(e);
            }
        }
        return ret;
    }

    protected int readInt(JSONObject jObj, String key) {
        return readInt(jObj, key, 0);
    }

    protected int readInt(JSONObject jObj, String key, int defValue) {
        int ret = defValue;
        if (jObj != null && !BaseCoreUtil.isEmpty(key)) {
            try {
                ret = jObj.optInt(key, defValue);
            } catch (Exception e) {
                DbLog.e(e);
            }
        }
        return ret;
    }

    /**
     * Same lookup and fallback as readInt with a default; the value passed in is used only as the
     * default.
     */
    protected int readIntAdjust(JSONObject jsonObject, String key, int adjusValue) {
        int result = adjusValue;
        if (jsonObject != null && !BaseCoreUtil.isEmpty(key)) {
            try {
                result = jsonObject.optInt(key, adjusValue);
            } catch (Exception e) {
                DbLog.e(e);
            }
        }
        return result;
    }

    /**
     * Behaves the same as readIntAdjust and readInt(jObj, key, defValue).
     */
    protected int readIntForceDefaultValue(JSONObject jsonObject, String key, int defaultValue) {
        int result = defaultValue;
        if (jsonObject != null && !BaseCoreUtil.isEmpty(key)) {
            try {
                result = jsonObject.optInt(key, defaultValue);
            } catch (Exception e) {
                DbLog.e(e);
            }
        }
        return result;
    }

    /**
     * A missing key reads as "".
     */
    protected String readString(JSONObject jObj, String key) {
        return readString(jObj, key, "");
    }

    /**
     * 将 json中的数组值转成list字符串
     *
     * @param jobj json 参数对象
     * @param key  字符串
     * @return list对象
     */
    public List<String> parseArrayToListString(JSONObject jobj, String key) {

        // Returns null, not an empty list, when the key is missing or does not hold an array. An
        // element that getString rejects is printed and skipped, so the list can be shorter than
        // the array.
        List<String> list = new ArrayList<String>();
        JSONArray array = readArr(jobj, key);
        if (array == null) {
            list = null;
        } else {
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    protected String readString(JSONObject jObj, String key, String defValue) {
        String ret = defValue;
        if (jObj != null && !BaseCoreUtil.isEmpty(key)) {
            try {
                // The optString result passes through BaseCoreUtil.maskNull before it is returned.
                ret = BaseCoreUtil.maskNull(jObj.optString(key, defValue));
            } catch (Exception e) {
                DbLog.e(e);
            }
        }
        return ret;
    }
    
    /**
     * Unlike the scalar readers, this method does not check the container first. A null jObj makes
     * the call throw, and the exception is caught and logged. A missing key or a value that is not
     * an object also gives null.
     */
    protected JSONObject readObj(JSONObject jObj, String key) {
        JSONObject ret = null;
        try {
            ret = jObj.optJSONObject(key);
        } catch (Exception e) {
            DbLog.e(e);
        }
        return ret;
    }

    /**
     * An index outside the array, or an element that is not an object, gives null.
     */
    protected JSONObject readObj(JSONArray jArr, int index) {
        JSONObject ret = null;
        try {
            ret = jArr.optJSONObject(index);
        } catch (Exception e) {
            DbLog.e(e);
        }
        return ret;
    }

    protected JSONArray readArr(JSONObject jObj, String key) {
        JSONArray ret = null;
        try {
            ret = jObj.optJSONArray(key);
        } catch (Exception e) {
            DbLog.e(e);
        }
        return ret;
    }

    protected boolean readBoolean(JSONObject jObj, String key) {
        return readBoolean(jObj, key, false);
    }

    /**
     * optBoolean also accepts the strings "true" and "false" in any letter case; any other value
     * yields defValue.
     */
    protected boolean readBoolean(JSONObject jObj, String key, boolean defValue) {
        boolean ret = defValue;
        if (jObj != null && !BaseCoreUtil.isEmpty(key)) {
            try {
                ret = jObj.optBoolean(key, defValue);
            } catch (Exception e) {
                DbLog.e(e);
            }
        }
        return ret;
    }

}
