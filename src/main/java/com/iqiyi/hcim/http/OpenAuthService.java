/*
 * Fetches open-app tokens from an endpoint whose URL is fixed when the instance is built: the
 * configured service name, lowercased, replaces @path(domain) in BASE_URL. A single instance is
 * created lazily on the first getInstance. token sends its four arguments as GET parameters and
 * passes the response through PassThroughParser.
 */
package com.iqiyi.hcim.http;

import android.os.Bundle;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.utils.http.HttpUtils;

import org.json.JSONObject;

public class OpenAuthService implements OpenAuthApi {

    private final String domainUrl;

    public OpenAuthService() {
        String serviceName;
        try {
            serviceName = HCSDK.INSTANCE.getConfig().getServiceName().toLowerCase();
        } catch (Exception e) {
            // Any failure reading the config, such as a null service name, becomes this exception.
            // Because it is thrown inside the holder's static initializer, it reaches the first
            // getInstance caller wrapped in ExceptionInInitializerError.
            throw new IllegalArgumentException("Error initializing: " + e.getMessage());
        }
        this.domainUrl = BASE_URL.replace("@path(domain)", serviceName);
    }

    private static class InstanceHolder {
        private static final OpenAuthService instance = new OpenAuthService();
    }

    public static OpenAuthService getInstance() {
        return OpenAuthService.InstanceHolder.instance;
    }

    @Override
    public HttpResult<String> token(String uid, long duration, String appid, String appkey) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        // The duration is sent as its decimal string, e.g. 3600 becomes "3600".
        params.putString("duration", String.valueOf(duration));
        params.putString("appid", appid);
        params.putString("appkey", appkey);
        JSONObject jResponse = HttpUtils.performGetRequest(domainUrl + "token", params);
        return HttpResult.fill(jResponse, new PassThroughParser(this));
    }

}
