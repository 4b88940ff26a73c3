/*
 * Posts form requests to the command service and wraps each JSON answer in an HttpResult. Every
 * call goes through performPostRequest, which builds the URL from the current api host. kickOff
 * and onlineList share the auth parameters built by authParams, while revokeMessage fills its own,
 * with atype already a string and no uid. A kickoff answer is given no parser, so only its code,
 * msg and data text are kept.
 */
package com.iqiyi.hcim.http;

import android.os.Bundle;

import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.OnlineDevice;
import com.iqiyi.hcim.manager.DomainManager;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.http.HttpUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * The IM command service on the api host (DomainManager): kick a device off, list the devices
 * online, and revoke a message. A revoke answers the store id of the revoke.
 */
public class CommandServiceImple {

    /**
     * Lazy holder: the single instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final CommandServiceImple instance = new CommandServiceImple();
    }

    public static CommandServiceImple getInstance() {
        return InstanceHolder.instance;
    }

    private JSONObject performPostRequest(String method, Bundle params) {
        String api = DomainManager.getInstance().api();
        String url = String.format("%s://%s/apis/command/%s", HCTools.isIpAddress(api) ? "http" : "https", api, method);
        L.i("CommandServiceImple performPostRequest, URL: " + url);
        return HttpUtils.performPostRequest(url, params);
    }

    private Bundle authParams(String token, String uid, int authType, String version) {
        Bundle params = new Bundle();
        params.putString("atoken", token);
        params.putString("uid", uid);
        // The int travels as its decimal text, for example 2 becomes "2".
        params.putString("atype", String.valueOf(authType));
        params.putString("ver", version);
        return params;
    }

    public HttpResult kickOff(String token, String uid, int authType, String version, String clientType,
                              String unique, String target) {
        Bundle params = authParams(token, uid, authType, version);
        params.putString("client", clientType);
        params.putString("unique", unique);
        params.putString("target", target);
        return HttpResult.fill(performPostRequest("kickoff", params));
    }

    public HttpResult<List<OnlineDevice>> onlineList(String token, String uid, int authType, String version,
                                                     String business) {
        Bundle params = authParams(token, uid, authType, version);
        params.putString("business", business);
        // OnlineDeviceListParser gets the data text of the answer; the body stays null when the
        // answer has no data.
        return HttpResult.fill(performPostRequest("online", params), new OnlineDeviceListParser(this));
    }

    public HttpResult<Long> revokeMessage(String from, String to, String sessionType, String messageId, String content,
                                          String token, String authType, String version, String privacy,
                                          String business) {
        Bundle params = new Bundle();
        params.putString("from", from);
        params.putString("to", to);
        params.putString("chattype", sessionType);
        params.putString("msgid", messageId);
        params.putString("content", content);
        params.putString("atoken", token);
        params.putString("atype", authType);
        params.putString("ver", version);
        params.putString("privacy", privacy);
        params.putString("business", business);
        return HttpResult.fill(performPostRequest("revoke", params), new StoreIdParser(this));
    }
}
