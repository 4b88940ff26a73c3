/*
 * Turns a JSON routing string into a BizRequest and reads values out of it. parseRequest takes the
 * ids from the top-level object and the rest from the nested "biz_params" object. One of those
 * nested values is itself a URL-style query string, which getQueryParam splits and decodes key by
 * key. The getters accept null, so callers can chain them straight onto parseRequest: a null
 * request gives "error", and getQueryParam on "error" gives an empty string for any key, because
 * that text holds no '='.
 */
package plugin.dispatch;

import android.text.TextUtils;

import app.log.Logger2;
import com.velreren.baselib.utils.JsonUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BizParamsParser {

    /**
     * Returns null for empty input, and also when the object has no "biz_params" object, even if
     * "biz_id" is set. A valid input is
     * {"biz_id":"104","biz_params":{"biz_sub_id":"20","biz_params":"v_fc=a&enter_type=1"}}.
     */
    public static BizRequest parseRequest(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject rootObject = new JSONObject(str);
            BizRequest entity = new BizRequest();
            entity.bizId = JsonUtil.readString(rootObject, "biz_id");
            entity.bizPlugin = JsonUtil.readString(rootObject, "biz_plugin");
            JSONObject bizParams = JsonUtil.readObj(rootObject, "biz_params");
            if (bizParams == null) {
                return null;
            }
            entity.bizSubId = JsonUtil.readString(bizParams, "biz_sub_id");
            entity.bizParams = JsonUtil.readString(bizParams, "biz_params");
            entity.dynamicParams = JsonUtil.readString(bizParams, "biz_dynamic_params");
            entity.extendParams = JsonUtil.readString(bizParams, "biz_extend_params");
            entity.statistics = JsonUtil.readString(bizParams, "biz_statistics");
            return entity;
        } catch (JSONException e) {
            // In debug builds, text that is not a JSON object escapes as a RuntimeException
            // instead of giving a null result; WalletPluginHandler.route catches it.
            if (Logger2.isDebug()) {
                throw new RuntimeException(e);
            }
            Logger2.error("WalletPlusRegisteredUtils", "", e);
        }
        return null;
    }

    public static String getBizParams(BizRequest entity) {
        if (entity != null) {
            return entity.bizParams;
        }
        return "error";
    }

    public static String getBizSubId(BizRequest entity) {
        if (entity != null) {
            return entity.bizSubId;
        }
        return "error";
    }

    public static String getBizId(BizRequest entity) {
        if (entity != null) {
            return entity.bizId;
        }
        return "error";
    }

    /**
     * Returns the URL-decoded value of the first key=value pair whose value is non-empty, else an
     * empty string. For "a=1&v_fc=&v_fc=b%20c" and key "v_fc" it skips the empty pair and returns
     * "b c". Everything after the first '=' is kept, so a value may itself contain '='.
     */
    public static String getQueryParam(String query, String key) {
        if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(key)) {
            try {
                String[] arrs = query.split("&");
                for (String item : arrs) {
                    if (!TextUtils.isEmpty(item) && item.startsWith(key + "=")) {
                        String value = item.substring(key.length() + 1);
                        if (!TextUtils.isEmpty(value)) {
                            return URLDecoder.decode(value, "UTF-8");
                        }
                    }
                }
            } catch (Exception e) {
                if (Logger2.isDebug()) {
                    throw new RuntimeException(e);
                }
                Logger2.error("WalletPlusRegisteredUtils", "", e);
            }
            return "";
        }
        return "";
    }

    public static class BizRequest {
        public String bizId;
        public String bizPlugin;
        public String bizSubId;
        public String bizParams;
        public String dynamicParams;
        public String extendParams;
        public String statistics;
    }

}
