/*
 * A recommended nickname paired with its type, plus a parser that turns a JSON array into a list
 * of them.
 */
package com.iqiyi.passportsdk.bean;

import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import app.util.ExceptionLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NicknameRecInfo {
    public String nickName;
    public String type;
    private static final String DEFAULT_PREFIX = "default_";

    public NicknameRecInfo(String nickName, String type) {
        this.nickName = nickName;
        this.type = type;
    }

    /**
     * Always returns a list, which is empty for a null array. When readObj yields an object, its
     * nickname and type fields are used. Otherwise the raw element's string value becomes the
     * nickname and the type is "default_" plus the index; e.g. element 2 holding "abc" gives type
     * "default_2". An element that throws is logged and skipped.
     */
    static public List<NicknameRecInfo> getNicknameRecInfoList(JSONArray array) {
        List<NicknameRecInfo> infos = new ArrayList<>();
        if (array == null) {
            return infos;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject obj = PsdkJsonUtils.readObj(array, i);
                if (obj != null) {
                    NicknameRecInfo info = new NicknameRecInfo(
                            PsdkJsonUtils.readString(obj, "nickname"),
                            PsdkJsonUtils.readString(obj, "type"));
                    infos.add(info);
                } else {
                    infos.add(new NicknameRecInfo(String.valueOf(array.get(i)), DEFAULT_PREFIX + i));
                }
            } catch (JSONException e) {
                ExceptionLogger.logException(e);
            }
        }
        return infos;
    }
}
