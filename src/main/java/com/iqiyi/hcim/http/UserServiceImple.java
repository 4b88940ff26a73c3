/*
 * Calls the user API at a fixed base URL for rosters, follows and profile edits, through a lazily
 * created singleton. Every method builds a Bundle that starts with the auth cookie and adds its
 * own optional fields. It then sends that Bundle as a GET to an endpoint name, even for calls that
 * add, remove or update data. performGetRequest logs the request, fetches the body and wraps it
 * with HttpResult.fill. A body that isn't JSON, or a fill that throws, gives an empty HttpResult
 * instead of an exception.
 */
package com.iqiyi.hcim.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.RecentRoster;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.http.HttpUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple default implement of {@link UserServiceApi}.
 */
public class UserServiceImple implements UserServiceApi {

    private static class SingletonHolder {
        private static final UserServiceApi INSTANCE = new UserServiceImple();
    }

    private static final String BASE_URL_GET = "https://im-mt.example/api/public/user/";

    public static UserServiceApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Turns the rosters into one JSON array string by reparsing each toJson result. An entry whose
     * JSON doesn't parse is skipped, so the array can be shorter than the list.
     */
    private String getJsonFromBeanList(List<RecentRoster> recentRosters) {
        JSONArray array = new JSONArray();
        for (RecentRoster recentRoster : recentRosters) {
            try {
                JSONObject jsonObject = new JSONObject(recentRoster.toJson());
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return array.toString();
    }

    private HttpResult performGetRequest(String uri, Bundle params) {
        String url = HttpUtils.appendParams(BASE_URL_GET + uri, params);
        // Only the base URL and endpoint are logged, not the query string that carries the auth
        // cookie.
        L.i("[Api][User] performGetRequest, URL: " + BASE_URL_GET + uri);

        // Get http response
        String response = HttpUtils.doGetRequestForString(url);
        L.i("[Api][User] performGetRequest, RES: " + response);

        // Parse response to JsonObject
        HttpResult bean;
        try {
            // Catching Exception rather than only JSONException also covers failures inside
            // HttpResult.fill.
            bean = HttpResult.fill(new JSONObject(response));
        } catch (Exception e) {
            e.printStackTrace();
            bean = new HttpResult();
        }
        return bean;
    }

    @Override
    public HttpResult addRecentRosters(String authCookie, List<RecentRoster> recentRosters) {
        Bundle params = new Bundle();
        params.putString("authcookie", authCookie);
        params.putString("recentRosters", getJsonFromBeanList(recentRosters));
        // Add and remove use the same roster serialisation and differ only in endpoint.
        return performGetRequest("add-recent-rosters", params);
    }

    @Override
    public HttpResult allUsers(String authCookie) {
        Bundle params = new Bundle();
        params.putString("authcookie", authCookie);
        return performGetRequest("all_users", params);
    }


    @Override
    public HttpResult follow(String authCookie, List<String> uids, List<String> names) {
        Bundle params = new Bundle();
        params.putString("authcookie", authCookie);
        if (uids != null && !uids.isEmpty()) {
            // Lists are sent as JSON array text, so uids a and b become the single string
            // ["a","b"]. A null or empty list leaves the parameter out.
            params.putString("uid", new JSONArray(uids).toString());
        }
        if (names != null && !names.isEmpty()) {
            params.putString("name", new JSONArray(names).toString());
        }
        return performGetRequest("follow", params);
    }

    @Override
    public HttpResult getRecentRosters(String authCookie) {
        Bundle params = new Bundle();
        params.putString("authcookie", authCookie);
        return performGetRequest("get-recent-rosters", params);
    }

    @Override
    public HttpResult info(String authCookie, String uid) {
        Bundle params = new Bundle();
        params.putString("authcookie", authCookie);
        params.putString("uid", uid);
        return performGetRequest("info", params);
    }

    @Override
    public HttpResult removeRecentRosters(String authCookie, List<RecentRoster> recentRosters) {
        Bundle params = new Bundle();
        params.putString("authcookie", authCookie);
        params.putString("recentRosters", getJsonFromBeanList(recentRosters));
        return performGetRequest("remove-recent-rosters", params);
    }

    @Override
    public HttpResult roster(String authCookie, Integer size, Integer page) {
        Bundle params = new Bundle();
        params.putString("authcookie", authCookie);
        // size defaults to 20 when null, and page is sent only when given. Both are stored as
        // ints, while every other parameter here is a string.
        params.putInt("size", size == null ? 20 : size);
        if (page != null) {
            params.putInt("page", page);
        }
        return performGetRequest("roster", params);
    }

    @Override
    public HttpResult unfollow(String authCookie, List<String> uids) {
        Bundle params = new Bundle();
        params.putString("authcookie", authCookie);
        if (uids != null && !uids.isEmpty()) {
            params.putString("uid", new JSONArray(uids).toString());
        }
        return performGetRequest("unfollow", params);
    }

    @Override
    public HttpResult update(String authCookie, String gender, Integer locality, String description,
                             String phone, String photoUrl) {
        Bundle params = new Bundle();
        params.putString("authcookie", authCookie);
        // Empty or null gender, description and photoUrl are left out. phone is checked only for
        // null, so an empty phone string is still sent.
        if (!TextUtils.isEmpty(gender)) {
            params.putString("gender", gender);
        }
        if (locality != null) {
            // locality is sent as its decimal string, so 12 becomes "12".
            params.putString("locality", String.valueOf(locality));
        }
        if (!TextUtils.isEmpty(description)) {
            params.putString("description", description);
        }
        if (phone != null) {
            params.putString("phone", phone);
        }
        if (!TextUtils.isEmpty(photoUrl)) {
            params.putString("photourl", photoUrl);
        }

        return performGetRequest("update", params);
    }
}
