/*
 * Fetches and updates a user's profile over HTTP through a lazily built singleton. Both calls put
 * token, uid, atype, ver and domain into a Bundle and send it to the inherited BASE_URL plus an
 * endpoint name. The reply becomes a JSONObject before HttpResult.fill wraps it. A reply that
 * isn't JSON becomes an empty JSONObject, so callers get an HttpResult instead of an exception.
 */
package com.iqiyi.hcim.http;

import android.os.Bundle;

import com.iqiyi.hcim.entity.BaseUser;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.http.HttpUtils;

import org.json.JSONObject;

public class UserInfoService implements UserInfoApi {
    private static class SingletonHolder {
        private static final UserInfoApi INSTANCE = new UserInfoService();
    }

    public static UserInfoApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Appends the params as a query string. The log line shows only the base URL and endpoint, so
     * the token in the query is kept out of the log.
     */
    private JSONObject performGetRequest(String uri, Bundle params) {
        String url = HttpUtils.appendParams(BASE_URL + uri, params);
        L.i("UserInfoService performGetRequest, URL: " + BASE_URL + uri);
        String response = HttpUtils.doGetRequestForString(url);
        L.i("UserInfoService performGetRequest, RES: " + response);

        JSONObject bean;
        try {
            bean = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            bean = new JSONObject();
        }
        return bean;
    }

    /**
     * Params travel with the request next to the JSON body, and the body text is logged along with
     * the URL.
     */
    private JSONObject performPostJsonRequest(String uri, Bundle params, String json) {
        String url = BASE_URL + uri;
        L.i("UserInfoService performPostJsonRequest, URL: " + url
                + "\nJSON: " + json);
        String response = HttpUtils.doPostJsonRequest(url, params, json);
        L.i("UserInfoService performPostJsonRequest, RES: " + response);

        JSONObject bean;
        try {
            bean = new JSONObject(response);
        } catch (Exception e) {
            L.e("CommandServiceImple performPostRequest, RES: " + response);
            bean = new JSONObject();
        }
        return bean;
    }


    @Override
    public HttpResult<BaseUser> get(String authCookie, String uid, int atype, String ver, String domain) {
        Bundle params = new Bundle();
        params.putString("token", authCookie);
        params.putString("uid", uid);
        params.putString("atype", String.valueOf(atype));
        params.putString("ver", ver);
        params.putString("domain", domain);
        // Only here is the reply read by UserInfoParser into a BaseUser.
        JSONObject object = performGetRequest("get", params);
        return HttpResult.fill(object, new UserInfoParser(this));
    }

    @Override
    public HttpResult update(String authCookie, String uid, int atype, String ver, String domain, BaseUser user) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putString("token", authCookie);
        params.putString("atype", String.valueOf(atype));
        params.putString("ver", ver);
        params.putString("domain", domain);
        // The user's JSON goes as the request body, and the identifying fields go as params.
        String json = user.toJson();
        return HttpResult.fill(performPostJsonRequest("update", params, json), null);
    }
}
