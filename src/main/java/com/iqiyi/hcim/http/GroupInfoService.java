/*
 * Wraps the group-information HTTP endpoints behind a lazily created singleton. Each public method
 * packs its arguments into a Bundle and sends it through one of three private request helpers,
 * with paths relative to BASE_URL. The resulting JSONObject goes to HttpResult.fill together with
 * an endpoint-specific parser or null. The helpers differ only in transport: GET puts the
 * parameters in the query string, form POST sends them as the body, and JSON POST sends them
 * alongside a JSON document. Each helper substitutes an empty JSONObject when the response cannot
 * be parsed, so fill always receives an object.
 */
package com.iqiyi.hcim.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.hcim.entity.BaseGroup;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.http.HttpUtils;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class GroupInfoService implements GroupInfoApi {

    /**
     * The JVM initializes this nested class, and so creates the single instance, only when
     * getInstance first touches it; class initialization is synchronized by the JVM, so no
     * explicit locking is needed.
     */
    private static class GroupInfoHolder {
        private static final GroupInfoApi instance = new GroupInfoService();
    }

    public static GroupInfoApi getInstance() {
        return GroupInfoHolder.instance;
    }

    /**
     * Joins the ids with commas by prefixing every element with a comma and then dropping the
     * first character: {"a","b"} builds ",a,b" and returns "a,b". An empty collection yields ""
     * and skips the substring call, which would throw on an empty string. A null element is
     * appended as the text "null".
     */
    private String getUidsStringParam(Collection<String> uids) {
        StringBuilder builder = new StringBuilder();
        for (String uid : uids) {
            builder.append(",");
            builder.append(uid);
        }
        String multiUids = builder.toString();
        return multiUids.isEmpty() ? multiUids : multiUids.substring(1, multiUids.length());
    }

    private JSONObject performGetRequest(String httpUrl, Bundle params) {
        // Parameters are encoded into the URL here, whereas the POST helpers pass the Bundle to
        // HttpUtils separately from the URL.
        String url = HttpUtils.appendParams(BASE_URL + httpUrl, params);
        L.i("GroupInfoService performGetRequest, URL: " + url);
        String str = HttpUtils.doGetRequestForString(url);
        L.i("GroupInfoService performGetRequest, RES: " + str);
        // A body that is not a JSON object makes the constructor throw; the catch only prints the
        // trace and control falls through to the empty object below.
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    private JSONObject performPostRequest(String httpUrl, Bundle params) {
        String url = BASE_URL + httpUrl;
        L.i("GroupInfoService performPostRequest, URL: " + url + "\nPARAMS: " + params.toString());
        String str = HttpUtils.doPostRequestForString(url, params);
        L.i("GroupInfoService performPostRequest, RES: " + str);
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            L.e("CommandServiceImple performPostRequest, RES: " + str);
        }
        return new JSONObject();
    }

    private JSONObject performPostJsonRequest(String httpUrl, Bundle params, String jsonBody) {
        String url = BASE_URL + httpUrl;
        L.i("GroupInfoService performPostJsonRequest, URL: " + url + "\nPARAMS: " + params.toString() + "\nJSON: " + jsonBody);
        String str = HttpUtils.doPostJsonRequest(url, params, jsonBody);
        L.i("GroupInfoService performPostJsonRequest, RES: " + str);
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            L.e("CommandServiceImple performPostRequest, RES: " + str);
        }
        return new JSONObject();
    }

    @Override
    public HttpResult update(String authToken, String authType, String version, String domain, String group, BaseGroup baseGroup) {
        Bundle params = new Bundle();
        params.putString("gid", group); // 群GID
        params.putString("token", authToken); // 登录用户获取到的user token
        // authType is already a String, so String.valueOf resolves to the Object overload and a
        // null authType is sent as the literal text "null"; the same holds in the other methods.
        params.putString("atype", String.valueOf(authType));
        params.putString("ver", version); // 该接口的版本
        params.putString("domain", domain); // 该域名

        // The group's fields travel as the JSON produced by baseGroup.toJson rather than as form
        // fields, which is why this call uses the JSON POST helper; a null baseGroup fails here
        // with a NullPointerException.
        JSONObject ret = performPostJsonRequest("update", params, baseGroup.toJson());
        return HttpResult.fill(ret, null);
    }

    @Override
    public HttpResult leave(String authToken, String authType, String version, String domain, String gid, Set<String> uids) {
        Bundle params = new Bundle();
        // The ids go out as one comma-joined string such as "u1,u2", in whatever order the Set
        // iterates.
        params.putString("uids", getUidsStringParam(uids)); // 用户的UID
        params.putString("gid", gid); // 群GID
        params.putString("token", authToken); // 登录用户获取到的user token
        params.putString("atype", String.valueOf(authType));
        params.putString("ver", version); // 该接口的版本
        params.putString("domain", domain); // 该域名

        JSONObject ret = performPostRequest("leave", params);
        return HttpResult.fill(ret, null);
    }

    @Override
    public HttpResult join(String authToken, String authType, String version, String domain, String gid, Set<String> uids) {
        Bundle params = new Bundle();
        params.putString("uids", getUidsStringParam(uids)); // 用户的UID
        params.putString("gid", gid); // 群GID
        params.putString("token", authToken); // 登录用户获取到的user token
        params.putString("atype", String.valueOf(authType));
        params.putString("ver", version); // 该接口的版本
        params.putString("domain", domain); // 该域名

        // Same parameters as leave; only the endpoint path differs.
        JSONObject ret = performPostRequest("join", params);
        return HttpResult.fill(ret, null);
    }

    @Override
    public HttpResult remove(String authToken, String authType, String version, String domain, String gid) {
        Bundle params = new Bundle();
        params.putString("gid", gid); // 群GID
        params.putString("token", authToken); // 登录用户获取到的user token
        params.putString("atype", String.valueOf(authType));
        params.putString("ver", version); // 该接口的版本
        params.putString("domain", domain); // 该域名

        JSONObject ret = performPostRequest("remove", params);
        return HttpResult.fill(ret, null);
    }

    @Override
    public HttpResult<List<String>> members(String authToken, String authType, String version, String domain, String group) {
        Bundle params = new Bundle();
        params.putString("gid", group); // 群GID
        params.putString("token", authToken); // 登录用户获取到的user token
        params.putString("atype", String.valueOf(authType));
        params.putString("ver", version); // 该接口的版本
        params.putString("domain", domain); // 该域名

        // Sent as a GET with the ids in the query string; the parser supplies the List<String>
        // body of the typed result.
        JSONObject ret = performGetRequest("group/member", params);
        return HttpResult.fill(ret, new GroupMemberIdParser(GroupInfoService.this));
    }

    @Override
    public HttpResult<List<Long>> groups(String authToken, String authType, String version, String domain, Integer page, Integer size) {
        // A null or empty token returns a fresh result carrying an error message, and no request
        // is made.
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<List<Long>>().setMsg("authToken为空！");
        }

        Bundle params = new Bundle();
        params.putString("token", authToken); // 登录用户获取到的user token
        // A null page or size becomes the text "null" rather than being left out. This request
        // sends no atype, so the authType argument is not used.
        params.putString("page", String.valueOf(page)); // 页数
        params.putString("size", String.valueOf(size)); // 每页的大小
        params.putString("ver", version); // 该接口的版本
        params.putString("domain", domain); // 该域名

        JSONObject ret = performGetRequest("user/group", params);
        return HttpResult.fill(ret, new GroupIdListParser(GroupInfoService.this));
    }

    @Override
    public HttpResult<BaseGroup> get(String authToken, String authType, String version, String domain, String group) {
        Bundle params = new Bundle();
        params.putString("token", authToken); // 登录用户获取到的user token
        params.putString("gid", group); // 群GID
        params.putString("atype", String.valueOf(authType));
        params.putString("ver", version); // 该接口的版本
        params.putString("domain", domain); // 该域名

        // An empty path sends the request to BASE_URL itself, with the group selected only by the
        // gid parameter; the parser is also given that gid.
        JSONObject ret = performGetRequest("", params);
        return HttpResult.fill(ret, new GroupWithGidParser(GroupInfoService.this, group));
    }

    @Override
    public HttpResult<BaseGroup> create(String authToken, String authType, String version, String domain, BaseGroup baseGroup, List<String> uids) {
        Bundle params = new Bundle();
        params.putString("token", authToken); // 登录用户获取到的user token
        params.putString("atype", String.valueOf(authType));
        params.putString("ver", version); // 该接口的版本
        params.putString("domain", domain); // 该域名

        // Unlike update, creation sends the group's fields as individual form parameters instead
        // of a JSON body, with the member ids comma-joined in list order.
        params.putString("avatarUrl", baseGroup.getAvatarUrl());
        params.putString("master", baseGroup.getMaster());
        params.putString("nickname", baseGroup.getNickname());
        params.putString("description", baseGroup.getDescription());
        params.putString("uids", getUidsStringParam(uids)); // 群用户的UID，使用英文逗号分隔的字符串
        params.putString("memberCapability", String.valueOf(baseGroup.getMemberCapability())); // 成员权限

        JSONObject ret = performPostRequest("create", params);
        // The parser receives the submitted baseGroup as well as the response JSON.
        return HttpResult.fill(ret, new GroupUpdateParser(GroupInfoService.this, baseGroup));
    }

}
