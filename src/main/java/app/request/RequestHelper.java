/*
 * Static helpers that add the shared auth, device and platform parameters and default transport
 * settings to requests. Callers add the common values either to a builder or to a plain map.
 * addNonEmptyParams copies a caller's map onto a builder.
 */
package app.request;

import android.text.TextUtils;

import com.iqiyi.basefinance.parser.FinanceBaseModel;
import com.velreren.net.adapter.HttpRequest;

import java.util.Map;
import java.util.Set;

import app.payinfo.PayBaseInfoUtils;
import com.iqiyi.basefinance.user.UserInfoTools;

public abstract class RequestHelper {

    /**
     * A null map adds nothing. Entries with null or empty values are dropped, so {"a":"1","b":""}
     * adds only a.
     */
    protected static void addNonEmptyParams(Map<String, String> params,
                                            HttpRequest.Builder<? extends FinanceBaseModel> builder) {
        if (params != null) {
            Set<Map.Entry<String, String>> paramsSet = params.entrySet();
            for (Map.Entry<String, String> entry : paramsSet) {

                if (!TextUtils.isEmpty(entry.getValue())) {
                    builder.addParam(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public static  HttpRequest.Builder addCommonParams(HttpRequest.Builder builder){
        builder.addParam("authcookie", UserInfoTools.getUserAuthCookie())
                .addParam("device_id", PayBaseInfoUtils.getUserId())
                .addParam("platform", PayBaseInfoUtils.getClientType());
        return builder;
    }

    /**
     * Sets 20-second read, write and connect timeouts and one retry. Turning off
     * autoAddCommonParams leaves the common parameters to addCommonParams or putCommonParams.
     */
    public static <T> HttpRequest.Builder<T> applyDefaultTimeouts(HttpRequest.Builder<T> builder) {
        return builder.readTimeout(20000).writeTimeout(20000)
                            .connectTimeout(20000).autoAddCommonParams(false).retryTime(1);
    }

    /**
     * Uses put, so these three keys replace any values already in the map.
     */
    public static void putCommonParams(Map<String,String> map){
        map.put("authcookie", UserInfoTools.getUserAuthCookie());
        map.put("device_id", PayBaseInfoUtils.getUserId());
        map.put("platform", PayBaseInfoUtils.getClientType());
    }
}
