/*
 * Client for the IM history HTTP service, shared through a lazily created singleton. Each public
 * method checks its arguments first and, on a bad one, returns an HttpResult holding only a
 * message without any network call. Otherwise it fills a Bundle of string parameters, with the
 * token keyed by getAuthTypeName, and sends it through performGetRequest or performPostRequest,
 * which add the client version and put the URL from getHistoryUrl in front of the method name. The
 * response JSON goes to HttpResult.fill with a parser built around this instance. No instance
 * state is kept, since configuration is read from HCSDK on every call.
 */
package com.iqiyi.hcim.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.entity.HistoryParam;
import com.iqiyi.hcim.entity.HistoryReceipt;
import com.iqiyi.hcim.entity.HistorySession;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.OfflineMessage;
import com.iqiyi.hcim.manager.DomainManager;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.http.HttpUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryServiceImple implements HistoryServiceApi {

    private static final String BASE_URL = "https://@path(host)/apis/@path(domain)/";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once even under concurrent first calls.
     */
    private static class InstanceHolder {
        private static final HistoryServiceApi instance = new HistoryServiceImple();
    }

    public static HistoryServiceApi getInstance() {
        return HistoryServiceImple.InstanceHolder.instance;
    }

    /**
     * Picks the parameter name that carries the token, from the configured SASL type: null or
     * ATOKEN gives "atoken", DEMO and PASSPORT give "authcookie", OPEN_APP gives "token", and any
     * other type gives an empty string, so the token is then sent under an empty key.
     */
    private String getAuthTypeName() {
        String authTypeName = "atoken";
        Connector.SaslType authType = HCSDK.INSTANCE.getConfig().getAuthType();
        if (null == authType) return authTypeName;
        switch (authType) {
            case ATOKEN:
                authTypeName = "atoken";
                break;
            case DEMO:
            case PASSPORT:
                authTypeName = "authcookie";
                break;
            case OPEN_APP:
                authTypeName = "token";
                break;
            default:
                authTypeName = "";
                break;
        }
        return authTypeName;
    }

    private String getHistoryUrl() {
        // The business lookup runs before the try, so only failures during substitution are caught
        // below.
        String domain = HCSDK.INSTANCE.getConfig().getBusiness().toLowerCase();
        try {
            // A null host from DomainManager makes replace throw, which lands in the catch.
            // Because the assignment then never happens, domain still holds the lowercased
            // business name when it is logged.
            domain = BASE_URL.replace("@path(domain)", domain)
                    .replace("@path(host)", DomainManager.getInstance().history());
        } catch (Exception e) {
            e.printStackTrace();
            L.i("HistoryServiceImpl getHistoryUrl, business:" + domain + ", history:" + DomainManager.getInstance().history());
            // An empty prefix leaves the request URL as the bare method name.
            domain = "";
        }
        return domain;
    }

    /* Offline */

    @Override
    public HttpResult<OfflineMessage> getAllBizOfflineMessage(String authToken, String dateTag) {
        // Passing null means no filterType parameter is sent.
        return getAllBizOfflineMessage(authToken, dateTag, null);
    }

    @Override
    public HttpResult<OfflineMessage> getAllBizOfflineMessage(String authToken, String dateTag,
                                                              String filterType) {
        // Null or empty tokens are rejected here, before any parameter is built.
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<OfflineMessage>().setMsg("authToken为空！");
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);
        // An empty dateTag leaves the key out entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(dateTag)) {
            params.putString("dateTag", dateTag);
        }
        // Business is fixed to "all", whereas the per-business getOfflineMessage sends one domain
        // or omits the key.
        params.putString("business", "all");
        if (!TextUtils.isEmpty(filterType)) {
            params.putString("filterType", filterType);
        }
        params.putString("protocol", "qim");

        // Same endpoint as getOfflineMessage; only the business value and the parser differ.
        String method = "getOfflineMessage";
        JSONObject jRequest = performPostRequest(method, params);
        return HttpResult.fill(jRequest, new OfflineMessageFetchParser(this));
    }

    @Override
    public HttpResult<OfflineMessage> getOfflineMessage(String authToken) {
        // Overload chain: each form passes null for the next argument until the four-argument form
        // does the work.
        return getOfflineMessage(authToken, null);
    }

    @Override
    public HttpResult<OfflineMessage> getOfflineMessage(String authToken, String dateTag) {
        return getOfflineMessage(authToken, dateTag, null);
    }

    @Override
    public HttpResult<OfflineMessage> getOfflineMessage(String authToken, String dateTag,
                                                        Business business) {
        return getOfflineMessage(authToken, dateTag, business, null);
    }

    @Override
    public HttpResult<OfflineMessage> getOfflineMessage(String authToken, String dateTag,
                                                        Business business,
                                                        String filterType) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<OfflineMessage>().setMsg("authToken为空！");
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);
        if (!TextUtils.isEmpty(dateTag)) {
            params.putString("dateTag", dateTag);
        }
        // With a null business no business key is sent at all.
        if (null != business) {
            params.putString("business", business.domain());
        }
        if (!TextUtils.isEmpty(filterType)) {
            params.putString("filterType", filterType);
        }
        params.putString("protocol", "qim");

        String method = "getOfflineMessage";
        JSONObject jRequest = performPostRequest(method, params);
        return HttpResult.fill(jRequest, new OfflineMessageLoadParser(this));
    }

    @Override
    public HttpResult<OfflineMessage> getOfflineCommand(String authToken, String dateTag,
                                                        String business) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<OfflineMessage>().setMsg("authToken为空！");
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);
        // Unlike the other methods, dateTag and business are put without any emptiness check, and
        // this call uses GET.
        params.putString("dateTag", dateTag);
        params.putString("business", business);
        params.putString("protocol", "qim");

        String method = "getOfflineCommand";
        JSONObject jRequest = performGetRequest(method, params);
        return HttpResult.fill(jRequest, new OfflineCommandParser(this));
    }

    /* Revoke */

    @Override
    public HttpResult<OfflineMessage> getRevokeMessage(String authToken, String timestamp) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<OfflineMessage>().setMsg("authToken为空！");
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);
        // The timestamp is only sent when non-empty, so null or "" leaves the server without a
        // lower bound parameter.
        if (!TextUtils.isEmpty(timestamp)) {
            params.putString("timestamp", String.valueOf(timestamp));
        }
        params.putString("protocol", "qim");

        String method = "getRevokeMessage";
        JSONObject jRequest = performPostRequest(method, params);
        return HttpResult.fill(jRequest, new OfflineMessageQueryParser(this));
    }

    /**
     * Reads the object stored under field and copies each key into a map, converting values with
     * optLong, so a value that can't be read as a number becomes 0. For {"c":{"12":345}} and field
     * "c" the result is {"12"=345}. The result is null when the JSON can't be parsed or field is
     * absent or not an object, and an empty map when that object has no keys.
     */
    final Map<String, Long> parseCurrentStoreId(String json, String field) {
        Map<String, Long> map = null;
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject jCurrentStoreId = jObj.optJSONObject(field);
            Iterator<String> iterator = null == jCurrentStoreId ? null : jCurrentStoreId.keys();
            if (null != iterator) {
                map = new HashMap<String, Long>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Long val = jCurrentStoreId.optLong(key);
                    map.put(key, val);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public HttpResult<Map<String, Long>> getGroupCurrent(String authToken, Collection<Long> gids) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<Map<String, Long>>().setMsg("authToken为空！");
        } else if (null == gids || gids.isEmpty()) {
            return new HttpResult<Map<String, Long>>().setMsg("gids为空！");
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);
        // The ids go as one JSON array string, e.g. ids 1 and 2 become "[1,2]".
        params.putString("gids", new JSONArray(gids).toString());

        String method = "getGroupCurrent";
        JSONObject jRequest = performPostRequest(method, params);
        return HttpResult.fill(jRequest, new CurrentStoreIdParser(this));
    }

    @Override
    public HttpResult<Map<String, Long>> getPrivateCurrent(String authToken, Collection<Long> uids) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<Map<String, Long>>().setMsg("authToken为空！");
        } else if (null == uids || uids.isEmpty()) {
            return new HttpResult<Map<String, Long>>().setMsg("uids为空！");
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);
        params.putString("uids", new JSONArray(uids).toString());

        String method = "getPrivateCurrent";
        JSONObject jRequest = performPostRequest(method, params);
        return HttpResult.fill(jRequest, new CurrentStoreIdParser2(this));
    }

    @Override
    public HttpResult<HistoryReceipt> getGroupReceipt(String authToken, long gid,
                                                      Collection<Long> storeIds) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<HistoryReceipt>().setMsg("authToken为空！");
        } else if (gid < 1L) {
            return new HttpResult<HistoryReceipt>().setMsg("gid无效: " + gid);
        } else if (null == storeIds || storeIds.isEmpty()) {
            return new HttpResult<HistoryReceipt>().setMsg("storeIds为空！");
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);
        params.putString("gid", String.valueOf(gid));
        // The lowercase "storeids" key carries the whole collection as a JSON array.
        params.putString("storeids", new JSONArray(storeIds).toString());

        String method = "getGroupReceipt";
        JSONObject jRequest = performPostRequest(method, params);
        return HttpResult.fill(jRequest, new HistoryReceiptParser(this));
    }

    @Override
    public HttpResult<Map<String, Long>> getGroupViewed(String authToken) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<Map<String, Long>>().setMsg("authToken为空！");
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);

        String method = "getGroupViewed";
        JSONObject jRequest = performGetRequest(method, params);
        return HttpResult.fill(jRequest, new ViewedStoreIdParser(this));
    }

    @Override
    public HttpResult setGroupViewed(String authToken, Map<Long, Long> viewedIds) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult().setMsg("authToken为空！");
        } else if (null == viewedIds || viewedIds.isEmpty()) {
            return new HttpResult().setMsg("storeids为空！");
        }

        // Builds an object keyed by the id as a string, e.g. {5=100} becomes {"5":100}. Null keys
        // are skipped, and a null value makes put drop that key. An exception stops the loop, and
        // whatever was added before it is still sent.
        JSONObject jStoreids = new JSONObject();
        try {
            for (Long gid : viewedIds.keySet()) {
                if (null != gid) {
                    Long viewedStoreid = viewedIds.get(gid);
                    jStoreids.put(gid.toString(), viewedStoreid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);
        params.putString("storeids", jStoreids.toString());

        String method = "setGroupViewed";
        JSONObject jRequest = performPostRequest(method, params);
        return HttpResult.fill(jRequest, null);
    }

    @Override
    public HttpResult<HistoryReceipt> getGroupReceiptMembers(String authToken, long gid,
                                                             long storeId) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<HistoryReceipt>().setMsg("authToken为空！");
        } else if (gid < 1L) {
            return new HttpResult<HistoryReceipt>().setMsg("gid无效: " + gid);
        } else if (storeId < 1L) {
            return new HttpResult<HistoryReceipt>().setMsg("storeId无效: " + storeId);
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);
        params.putString("gid", String.valueOf(gid));
        // Singular "storeid" key with a plain number, unlike the array sent under "storeids" by
        // getGroupReceipt.
        params.putString("storeid", String.valueOf(storeId));

        String method = "getGroupReceiptMembers";
        JSONObject jRequest = performPostRequest(method, params);
        return HttpResult.fill(jRequest, new HistoryReceiptJsonParser(this));
    }

    @Override
    public HttpResult<Map<String, Long>> getPrivateViewed(String authToken) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<Map<String, Long>>().setMsg("authToken为空！");
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);

        String method = "getPrivateViewed";
        JSONObject jRequest = performGetRequest(method, params);
        return HttpResult.fill(jRequest, new ViewedStoreIdParser2(this));
    }

    @Override
    public HttpResult setPrivateViewed(String authToken, Map<Long, Long> viewedIds) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult().setMsg("authToken为空！");
        } else if (null == viewedIds || viewedIds.isEmpty()) {
            return new HttpResult().setMsg("storeids为空！");
        }

        // Same encoding as setGroupViewed: map keys become JSON keys, and the entries added before
        // any exception are sent.
        JSONObject jStoreids = new JSONObject();
        try {
            for (Long gid : viewedIds.keySet()) {
                if (null != gid) {
                    Long viewedStoreid = viewedIds.get(gid);
                    jStoreids.put(gid.toString(), viewedStoreid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);
        params.putString("storeids", jStoreids.toString());

        String method = "setPrivateViewed";
        JSONObject jRequest = performPostRequest(method, params);
        return HttpResult.fill(jRequest, null);
    }

    @Override
    public HttpResult<HistoryReceipt> getPrivateReceipt(String authToken, long touid,
                                                        Collection<Long> storeIds) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<HistoryReceipt>().setMsg("authToken为空！");
        } else if (touid < 1L) {
            return new HttpResult<HistoryReceipt>().setMsg("touid无效: " + touid);
        } else if (null == storeIds || storeIds.isEmpty()) {
            return new HttpResult<HistoryReceipt>().setMsg("storeIds为空！");
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);
        params.putString("touid", String.valueOf(touid));
        params.putString("storeids", new JSONArray(storeIds).toString());

        String method = "getPrivateReceipt";
        JSONObject jRequest = performPostRequest(method, params);
        return HttpResult.fill(jRequest, new HistoryReceiptResponseParser(this));
    }

    /**
     * Same logic as parseCurrentStoreId, applied to viewed store ids: null on bad JSON or a
     * missing object, optLong values, 0 for values that aren't numbers.
     */
    final Map<String, Long> parseViewedStoreId(String json, String field) {
        Map<String, Long> map = null;
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject jViewedStoreid = jObj.optJSONObject(field);
            Iterator<String> iterator = null == jViewedStoreid ? null : jViewedStoreid.keys();
            if (null != iterator) {
                map = new HashMap<String, Long>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Long val = jViewedStoreid.optLong(key);
                    map.put(key, val);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /* History messages */

    @Override
    public HttpResult<List<HistorySession>> getGroupMessage(String authToken,
                                                            Collection<HistoryParam> historyParams) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<List<HistorySession>>().setMsg("authToken为空！");
        } else if (null == historyParams || historyParams.isEmpty()) {
            return new HttpResult<List<HistorySession>>().setMsg("historyParams为空！");
        }

        // Each HistoryParam's toString must give a JSON object. The first one that doesn't parse
        // ends the loop, and the params added before it are still sent.
        JSONArray jSet = new JSONArray();
        try {
            for (HistoryParam param : historyParams) {
                JSONObject jParam = new JSONObject(param.toString());
                jSet.put(jParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);
        // The parameter objects travel as one JSON array under "storeids".
        params.putString("storeids", jSet.toString());
        params.putString("protocol", "qim");

        String method = "getGroupMessage";
        JSONObject jRequest = performPostRequest(method, params);
        return HttpResult.fill(jRequest, new HistorySessionsParser(this));
    }

    @Override
    public HttpResult<List<HistorySession>> getPrivateMessage(String authToken,
                                                              Collection<HistoryParam> historyParams) {
        if (TextUtils.isEmpty(authToken)) {
            return new HttpResult<List<HistorySession>>().setMsg("authToken为空！");
        } else if (null == historyParams || historyParams.isEmpty()) {
            return new HttpResult<List<HistorySession>>().setMsg("historyParams为空！");
        }

        JSONArray jSet = new JSONArray();
        try {
            for (HistoryParam param : historyParams) {
                JSONObject jParam = new JSONObject(param.toString());
                jSet.put(jParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle params = new Bundle();
        params.putString(getAuthTypeName(), authToken);
        params.putString("storeids", jSet.toString());
        params.putString("protocol", "qim");

        String method = "getPrivateMessage";
        JSONObject jRequest = performPostRequest(method, params);
        return HttpResult.fill(jRequest, new HistoryMessagesParser(this));
    }

    /**
     * Passes the "messages" array together with the top-level "protocol" and "receiver" values to
     * HistorySession.fillList. optString turns missing fields into "", and unparseable JSON gives
     * null.
     */
    final List<HistorySession> parseMessages(String json) {
        List<HistorySession> messages = null;
        try {
            JSONObject jObj = new JSONObject(json);
            JSONArray jSessions = jObj.optJSONArray("messages");
            String protocol = jObj.optString("protocol");
            String responseId = jObj.optString("receiver");
            messages = HistorySession.fillList(jSessions, protocol, responseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * The whole response object goes to HistoryReceipt.fill; unparseable JSON gives null.
     */
    final HistoryReceipt parseReceipt(String json) {
        HistoryReceipt receipt = null;
        try {
            JSONObject jObj = new JSONObject(json);
            receipt = HistoryReceipt.fill(jObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return receipt;
    }

    /**
     * Adds "version" to the caller's own Bundle. Subclasses override this to add parameters before
     * delegating here.
     */
    protected JSONObject performGetRequest(String subUrl, Bundle params) {
        params.putString("version", HCSDK.getInstance().getConfig().getClientVersion());
        return HttpUtils.performGetRequest(getHistoryUrl() + subUrl, params);
    }

    /**
     * Same as performGetRequest, but sends the parameters by POST.
     */
    protected JSONObject performPostRequest(String subUrl, Bundle params) {
        params.putString("version", HCSDK.getInstance().getConfig().getClientVersion());
        return HttpUtils.performPostRequest(getHistoryUrl() + subUrl, params);
    }

}
