/*
 * Client for a second group API in which every operation is a GET to one fixed base address
 * followed by the action name, always carrying an authcookie parameter. Methods that take a group
 * id first reduce it with XMPPUtils.parseUserId. Lists of user ids are sent as JSON array text.
 * The shared helper turns each response into an untyped HttpResult.
 */
package com.iqiyi.hcim.http;

import android.os.Bundle;

import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.http.HttpUtils;
import com.iqiyi.hcim.utils.xmpp.XMPPUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupServiceImple implements GroupServiceApi {

    /**
     * Same lazy singleton pattern: the instance is created when getInstance first loads this
     * holder class.
     */
    private static class GroupServiceHolder {
        private static final GroupServiceApi instance = new GroupServiceImple();
    }

    public static GroupServiceApi getInstance() {
        return GroupServiceHolder.instance;
    }

    /**
     * Extracts the plain group id from a full XMPP address.
     */
    private String getRealGid(String gid) {
        return XMPPUtils.parseUserId(gid);
    }

    private HttpResult performGetRequest(String httpUrl, Bundle params) {
        // The action name is appended directly to the base path, and HttpUtils then encodes every
        // parameter into the query string, including the ints put by list and members.
        String serverUrl = "https://group-api.example/api/public/group/" + httpUrl;
        String url = HttpUtils.appendParams(serverUrl, params);
        L.i("[Api][Group] performGetRequest, URL: " + url);
        String str = HttpUtils.doGetRequestForString(url);
        L.i("[Api][Group] performGetRequest, RES: " + str);
        try {
            // If the body is not valid JSON, the exception is only printed and a newly constructed
            // HttpResult is returned instead of null.
            JSONObject jsonObject = new JSONObject(str);
            return HttpResult.fill(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HttpResult();
    }

    @Override
    public HttpResult create(String authcookie, List<String> invitees) {
        Bundle params = new Bundle();
        params.putString("authcookie", authcookie);
        // Ids are sent as JSON text such as ["a","b"], not as the comma-joined form used by
        // GroupInfoService.
        JSONArray jsonArray = new JSONArray(invitees);
        params.putString("invitee", jsonArray.toString());
        return performGetRequest("create", params);
    }

    @Override
    public HttpResult follow(String authcookie, String gid) {
        Bundle params = new Bundle();
        params.putString("authcookie", authcookie);
        params.putString("gid", getRealGid(gid));
        return performGetRequest("follow", params);
    }

    @Override
    public HttpResult info(String authcookie, String gid) {
        Bundle params = new Bundle();
        params.putString("authcookie", authcookie);
        params.putString("gid", getRealGid(gid));
        return performGetRequest("info", params);
    }

    @Override
    public HttpResult invite(String authcookie, String gid, List<String> uids) {
        Bundle params = new Bundle();
        params.putString("authcookie", authcookie);
        params.putString("gid", getRealGid(gid));
        JSONArray jsonArray = new JSONArray(uids);
        params.putString("uid", jsonArray.toString());
        return performGetRequest("invite", params);
    }

    @Override
    public HttpResult leave(String authcookie, String gid) {
        Bundle params = new Bundle();
        params.putString("authcookie", authcookie);
        params.putString("gid", getRealGid(gid));
        return performGetRequest("leave", params);
    }

    @Override
    public HttpResult list(String authcookie, Integer size, Integer page) {
        Bundle params = new Bundle();
        params.putString("authcookie", authcookie);
        // size defaults to 20 when null; a null page adds no page parameter at all.
        params.putInt("size", size == null ? 20 : size);
        if (page != null) {
            params.putInt("page", page);
        }
        return performGetRequest("list", params);
    }

    @Override
    public HttpResult members(String authcookie, String gid, Integer size, Integer page) {
        Bundle params = new Bundle();
        params.putString("authcookie", authcookie);
        params.putString("gid", getRealGid(gid));
        // Member listing defaults to a much larger page size of 2000, and as in list a null page
        // is simply omitted.
        params.putInt("size", size == null ? 2000 : size);
        if (page != null) {
            params.putInt("page", page);
        }
        return performGetRequest("members", params);
    }

    @Override
    public HttpResult remove(String authcookie, String gid, List<String> uids) {
        Bundle params = new Bundle();
        params.putString("authcookie", authcookie);
        params.putString("gid", getRealGid(gid));
        JSONArray jsonArray = new JSONArray(uids);
        params.putString("uid", jsonArray.toString());
        return performGetRequest("remove", params);
    }

    @Override
    public HttpResult rename(String authcookie, String gid, String name) {
        Bundle params = new Bundle();
        params.putString("authcookie", authcookie);
        params.putString("gid", getRealGid(gid));
        params.putString("name", name);
        return performGetRequest("rename", params);
    }

    @Override
    public HttpResult unfollow(String authcookie, String gid) {
        Bundle params = new Bundle();
        params.putString("authcookie", authcookie);
        params.putString("gid", getRealGid(gid));
        return performGetRequest("unfollow", params);
    }

}
