/*
 * Static helpers for IM HTTP calls: fetching offline revoke commands, reading a server time,
 * posting a signed chat message, verifying a host IP and uploading pingback data. Message sending
 * reads the token and uid from HCPrefUtils and the domain and version from the HCSDK config. It
 * then hands them to sendMessageByProxy, which builds the form parameters, signs them and maps the
 * server's reply to a SendCode. Offline command pulling keeps its position in preferences: the
 * last command timestamp is read as the offset and later replaced by the date tag the server
 * returns.
 */
package com.iqiyi.hcim.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.core.im.SendCode;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.HistoryCommand;
import com.iqiyi.hcim.entity.HistoryMessage;
import com.iqiyi.hcim.entity.HistorySession;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.OfflineMessage;
import com.iqiyi.hcim.entity.VerifiedHost;
import com.iqiyi.hcim.manager.BizManager;
import com.iqiyi.hcim.manager.DomainManager;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.NumUtils;
import com.iqiyi.hcim.utils.http.HttpUtils;
import com.iqiyi.hcim.utils.json.HCJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HCHttpActions {

    /**
     * Fetches revoked messages newer than offsetTime and keeps only those whose inner BaseMessage
     * is a BaseCommand, dropping other kinds. It pairs them with the response's date tag so the
     * caller can advance its offset.
     */
    private static Pair<String, List<BaseCommand>> getHotchatOfflineRevokeCommand(String authToken, String offsetTime) {
        HttpResult<OfflineMessage> httpResult = HistoryServiceImple.getInstance()
                .getRevokeMessage(authToken, offsetTime);

        OfflineMessage offlineMessage = httpResult.getBody();
        List<BaseCommand> baseCommandList = new ArrayList<>();
        String dateTag = offlineMessage.getDateTag();

        for (HistoryMessage historyMessage : offlineMessage.getHistoryRevokes()) {
            BaseMessage baseMessage = historyMessage.getBaseMessage();
            if (baseMessage instanceof BaseCommand) {
                baseCommandList.add((BaseCommand) baseMessage);
            }
        }

        return Pair.create(dateTag, baseCommandList);
    }

    /**
     * Merges the private and group command sessions, skipping either list when it is null. It then
     * flattens every session's commands into one list, private ones first, and pairs it with the
     * response's date tag.
     */
    private static Pair<String, List<BaseCommand>> getOfflineCommand(String authToken, String offsetTime) {
        HttpResult<OfflineMessage> httpResult = HistoryServiceImple.getInstance()
                .getOfflineCommand(authToken, offsetTime, Business.PAOPAO.domain());

        OfflineMessage offlineMessage = httpResult.getBody();
        ArrayList<HistorySession> sessions = new ArrayList<>();
        if (offlineMessage.getPrivateCommands() != null) {
            sessions.addAll(offlineMessage.getPrivateCommands());
        }
        if (offlineMessage.getGroupCommands() != null) {
            sessions.addAll(offlineMessage.getGroupCommands());
        }

        List<BaseCommand> baseCommands = new ArrayList<>();
        String dateTag = offlineMessage.getDateTag();
        for (HistorySession session : sessions) {
            for (HistoryCommand historyCommand : session.getHistoryCommandList()) {
                baseCommands.add(historyCommand.getBaseCommand());
            }
        }

        return Pair.create(dateTag, baseCommands);
    }

    /**
     * Any exception from the request or from HCJsonUtils.getStandardTime makes the method return
     * 0, so callers see 0 whenever no time was obtained.
     */
    public static long getStandardTime() {
        String url = "http://time-service.example/t";
        L.d("HCHttpActions getStandardTime, URL: " + url);
        try {
            String str = HttpUtils.doGetRequestForString(url);
            L.d("HCHttpActions getStandardTime, RES: " + HCTools.replaceIp(str));
            return HCJsonUtils.getStandardTime(str);
        } catch (Exception e) {
            L.e("HCHttpActions getStandardTime", e);
            return 0;
        }
    }

    /**
     * Reads the nested object stored under key and converts each entry into a Long-to-Long pair:
     * with key "k", {"k":{"12":34}} gives {12=34}, and a non-numeric value is stored as 0 by
     * optLong. A missing key makes optJSONObject return null so keys() throws, which, like
     * malformed JSON, is caught and yields null.
     */
    private static Map<Long, Long> parseStoreIdMap(String key, String jsonStr) {
        try {
            JSONObject info = new JSONObject(jsonStr);
            info = info.optJSONObject(key);
            Iterator iterator = info.keys();
            Map<Long, Long> storeIdMap = new HashMap<>();
            while (iterator.hasNext()) {
                String uidStr = iterator.next().toString();
                storeIdMap.put(NumUtils.parseLong(uidStr), info.optLong(uidStr));
            }
            return storeIdMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * Pull offline commands,
     * Return the command list
     */
    public static List<BaseCommand> pullOfflineCommand(Context context) {
        String uid = HCPrefUtils.getUid(context);
        String authToken = HCPrefUtils.getAuthToken(context);
        String offsetTime = HCPrefUtils.getLastCommandTimestamp(context);

        List<BaseCommand> commandList = null;
        // Only the HOTCHAT business pulls anything; PAOPAO and every other value fall through, and
        // the method returns null rather than an empty list.
        switch (BizManager.getInstance().currentBiz()) {
            case HOTCHAT:
                Pair<String, List<BaseCommand>> revokeCommandPair = getHotchatOfflineRevokeCommand(authToken, offsetTime);
                String dateTag = revokeCommandPair.first;
                // Set the offsetTime
                if (!TextUtils.isEmpty(dateTag)) {
                    HCPrefUtils.setLastCommandTimestamp(context, dateTag);
                }
                commandList = revokeCommandPair.second;
                break;
            case PAOPAO:
            default:
                break;
        }
        return commandList;
    }

    public static SendCode sendMessage(BaseMessage message) {
        Context context = HCSDK.getInstance().getSDKContext();
        SendCode.checkNotNullObject(context, SendCode.NULL_CONTEXT);

        Integer authType = HCTools.getAuthTypeParam();
        String authToken = HCPrefUtils.getAuthToken(context);
        String uid = HCPrefUtils.getUid(context);

        HCConfig config = HCSDK.INSTANCE.getConfig();
        String domain = config.getBusiness();
        String business = message.getBusiness();
        String version = config.getClientVersion();

        return sendMessageByProxy(message, domain, business, authType, authToken, uid, version);
    }

    public static SendCode sendMessageByProxy(BaseMessage baseMessage, String domain, String business, Integer authType, String authToken, String uid, String version) {
        SendCode.checkParams(authToken, uid, baseMessage.getTo(), baseMessage.getBody(), baseMessage.getMessageId(), version);

        // Group messages get chattype groupchat and all others chat, using the SessionType enum
        // names.
        String chatType = baseMessage.isFromGroup() ? BaseMessage.SessionType.groupchat.name()
                : BaseMessage.SessionType.chat.name();
        String dateTime = String.valueOf(baseMessage.getDate());
        // A null authType defaults to "1", and a null message type sends an empty itype. A null
        // privacy type yields an empty string, which keeps the privacy parameter out below.
        String atype = authType == null ? "1" : String.valueOf(authType);
        BaseMessage.Type type = baseMessage.getType();
        String msgType = type == null ? "" : baseMessage.getType().getCustomType();
        String privacy = baseMessage.getPrivacyType() == null ? "" : baseMessage.getPrivacyType().name().toUpperCase();
        String receiptType = String.valueOf(baseMessage.getRequestType());
        Bundle params = new Bundle();
        params.putString("from", uid);
        params.putString("to", baseMessage.getTo());
        params.putString("chattype", chatType);
        params.putString("date", dateTime);
        params.putString("msgid", baseMessage.getMessageId());
        params.putString("atype", atype);
        params.putString("atoken", authToken);
        params.putString("ver", version);
        params.putString("content", baseMessage.getBody());
        params.putString("itype", msgType);
        params.putString("receiptType", receiptType);
        // privacy, domain and business are added only when non-empty, so an absent value is also
        // absent from the signed map.
        if (!TextUtils.isEmpty(privacy)) {
            params.putString("privacy", privacy);
        }
        if (!TextUtils.isEmpty(domain)) {
            params.putString("domain", domain);
        }
        if (!TextUtils.isEmpty(business)) {
            params.putString("business", business);
        }

        // A TreeMap orders the entries by key, giving the signature a fixed parameter order
        // whatever order the Bundle iterates in. uid is put only into this map: it is signed but
        // travels in the URL query, not in the form body.
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("uid", uid); // For sign
        for (String key : params.keySet()) {
            String paramValue = params.getString(key);
            paramsMap.put(key, paramValue);

            // The auth token is kept out of the log
            L.d("HCHttpActions sendMessage param, " + key + ":" + ("atoken".equals(key) ? "***" : paramValue));
        }
        String previousSignCode = "SIGN_KEY_PLACEHOLDER";
        // The sign is computed from every form parameter plus uid together with a fixed key
        // string. It is put into the Bundle only afterwards, so the sign is not part of the data
        // it covers.
        String finalSignCode = HttpUtils.sign(paramsMap, previousSignCode);
        params.putString("sign", finalSignCode);
        L.d("HCHttpActions sendMessage param, sign:" + finalSignCode);

        String api = DomainManager.getInstance().api();
        // Plain http is chosen when the api host is a bare IP address and https otherwise, with
        // uid repeated as a query parameter.
        String httpUrl = String.format("%s://%s/apis/msg/send.action?uid=%s",
                HCTools.isIpAddress(api) ? "http" : "https",
                api,
                uid);
        L.d("HCHttpActions sendMessage URL: " + httpUrl);

        String str = HttpUtils.doPostRequestForString(httpUrl, params);
        L.d("HCHttpActions sendMessage RES: " + str);

        SendCode.checkNotEmpty(str, SendCode.NO_RESPONSE);

        try {
            JSONObject json = new JSONObject(str);
            // getLong throws when code is missing or not numeric, so such a reply ends in the
            // BAD_JSON branch just like an unparsable body; a present code is passed on as the
            // HTTP_SERVER_CODE detail without being interpreted here.
            long code = json.getLong("code");
            return SendCode.HTTP_SERVER_CODE.setDetailCode(code);
        } catch (JSONException e) {
            // The token is removed before the parameters are written through QuillHelper, keeping
            // it out of that failure record.
            params.remove("atoken");
            QuillHelper.write("ImHttp sending failed: " + str + "\n" + params.toString());
            return SendCode.BAD_JSON.setMessage("Res: " + str);
        }
    }

    /**
     * A null or empty message counts as success without sending anything. Otherwise only HTTP
     * status 200 counts as success, and any Throwable, errors included, results in false.
     */
    private static boolean uploadPingback(String msg) {
        if (msg == null || msg.isEmpty()) {
            return true;
        }
        try {
            L.d("HCHttpActions uploadPingback, msg: " + HCTools.replaceIp(msg));
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            String domain = "https://pingback.example/v5/ypt/im";
            int code = HttpUtils.doPostRequestCode(domain, bundle);
            L.d("HCHttpActions uploadPingback, code: " + code);
            return code == 200;
        } catch (Throwable e) {
            L.e("HCHttpAction uploadPingback", e);
        }
        return false;
    }

    public static VerifiedHost verifyIp(String domainId, String ip) {
        String url = "http://203.0.113.70/apis/public/hosts";
        Bundle params = new Bundle();
        params.putString("domain", domainId);
        params.putString("ip", ip);
        // domain and ip are sent as query parameters; a reply that is not a JSON object is
        // replaced by an empty object so VerifiedHostParser still runs.
        url = HttpUtils.appendParams(url, params);
        L.i("HCHttpActions verifyIp, url: " + url);
        String resp = HttpUtils.doGetRequestForString(url);
        L.i("HCHttpActions verifyIp, res: " + HCTools.replaceIp(resp));
        JSONObject json;
        try {
            json = new JSONObject(resp);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        HttpResult<VerifiedHost> res = HttpResult.fill(json, new VerifiedHostParser());
        // Only the parsed body is returned; the rest of the HttpResult is discarded.
        return res.getBody();
    }

    /**
     * Both public overloads serialize to text and reuse the String version, so an empty array
     * still uploads as "[]"; only null or empty text is skipped.
     */
    public static boolean uploadPingback(JSONObject jsonObject) {
        return uploadPingback(jsonObject.toString());
    }

    public static boolean uploadPingback(JSONArray jsonArray) {
        return uploadPingback(jsonArray.toString());
    }
}
