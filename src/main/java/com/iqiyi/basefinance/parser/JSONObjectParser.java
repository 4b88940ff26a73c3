/*
 * Turns response bytes into an org.json JSONObject. Both entry points decode the bytes through
 * PayConvertTool, but convert parses the text there, while parse(byte[], String) passes the text
 * to parse(String). parse(String) returns null for empty text or invalid JSON, and a non-null
 * result counts as success.
 */
package com.iqiyi.basefinance.parser;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.net.convert.IPayResponseConvert;
import com.iqiyi.basefinance.net.toolbox.PayConvertTool;
import com.velreren.net.adapter.IResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectParser implements IPayResponseConvert<JSONObject>, IResponseParser<JSONObject> {
    @Override
    public JSONObject convert(byte[] body,String charset) throws Exception {
        return PayConvertTool.convertToJSONObject(body,charset);
    }

    @Override
    public boolean isSuccessData(JSONObject convertObject) {
        return convertObject != null;
    }

    @Override
    public JSONObject parse(byte[] body,String charset) {
        return parse(PayConvertTool.convertToString(body,charset));
    }

    @Nullable
    public final JSONObject parse(@Nullable String body) {
        JSONObject result = null;
        if (!TextUtils.isEmpty(body)) {
            try {
                result = new JSONObject(body);
            } catch (JSONException e) {
                DbLog.e(e);
            }
        }
        return result;
    }
}
