/*
 * Serves as the SDK's command entry point. kickoff, onlineList and revokeMessage wrap their
 * arguments in task objects and run them on a shared executor. sendRevoke does the blocking revoke
 * request, building its JSON body with buildRevokeMessage and calling CommandServiceImple. The
 * context and executor are read from HCSDK once, when INSTANCE is first touched, so HCSDK must
 * hold both before then, and later changes there are not seen here.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.OnlineDevice;
import com.iqiyi.hcim.entity.RevokeCommand;
import com.iqiyi.hcim.http.CommandServiceImple;
import com.iqiyi.hcim.listener.BaseCallback;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.NumUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public enum HCCommander {

    INSTANCE;

    Context context;
    private ExecutorService executor;

    HCCommander() {
        context = HCSDK.INSTANCE.getSDKContext();
        executor = HCSDK.INSTANCE.getExecutor();
    }

    /**
     * Builds {"itype":"revoke","revoke":{...}}, where the inner object holds privacy as the enum
     * ordinal, messageId, from, and the target id from NumUtils.parseLong, stored under groupId
     * for groups or userId otherwise.
     */
    private String buildRevokeMessage(String messageId, String from, String to, boolean isGroup, BaseMessage.PrivacyType type) {
        JSONObject object = new JSONObject();
        try {
            object.put("itype", "revoke");
            JSONObject body = new JSONObject();
            // A null type puts a null value, which org.json treats as removing the key, so privacy
            // is then simply absent.
            body.put("privacy", type != null ? type.ordinal() : null);
            body.put("messageId", messageId);
            body.put("from", from);
            long targetId = NumUtils.parseLong(to);
            if (isGroup) {
                body.put("groupId", targetId);
            } else {
                body.put("userId", targetId);
            }
            object.put("revoke", body);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning null on a JSON failure makes sendRevoke reject the request as having
            // invalid params.
            object = null;
        }
        return object != null ? object.toString() : null;
    }

    public void kickoff(String resource, BaseCallback<Boolean> callback) {
        KickOffTask task = new KickOffTask(this, resource, callback);
        executor.execute(task);
    }

    public void onlineList(BaseCallback<List<OnlineDevice>> callback) {
        OnlineListTask task = new OnlineListTask(this, callback);
        executor.execute(task);
    }

    public void revokeMessage(RevokeCommand command, BaseCallback<String> callback) {
        // Both checks throw on the caller's thread before anything is queued, so such commands
        // never reach the executor.
        if (command == null) {
            throw new NullPointerException("消息不能为空");
        }
        if (TextUtils.isEmpty(command.getRevokeMessageId())) {
            throw new NullPointerException("无效的 messageId");
        }
        RevokeTask task = new RevokeTask(this, command, callback);
        executor.execute(task);
    }

    /**
     * Sends the revoke request, retrying up to three times until the server returns code "0".
     */
    String sendRevoke(Context context, RevokeCommand command) {
        L.d("HCHttpActions revokeMessage, revoke messageId: " + command.getRevokeMessageId());

        // Token and business are read but, unlike the values checked below, may be empty without
        // stopping the request.
        String token = HCPrefUtils.getAuthToken(context);
        String biz = HCSDK.INSTANCE.getConfig().getBusiness();
        String authType = String.valueOf(HCTools.getAuthTypeParam());
        String fromUserId = HCPrefUtils.getUid(context);
        String toUserId = command.getTo();
        String sessionType = command.isFromGroup() ? BaseMessage.SessionType.groupchat.name() : BaseMessage.SessionType.chat.name();
        String messageId = command.getRevokeMessageId();
        // The privacy parameter goes out as the upper-cased enum name, or empty when no type is
        // set, while the JSON body carries the ordinal.
        String privacy = command.getPrivacyType() != null ? command.getPrivacyType().name().toUpperCase() : "";
        String content = buildRevokeMessage(messageId, fromUserId, toUserId, command.isFromGroup(), command.getPrivacyType());
        String clientVersion = HCSDK.getInstance().getConfig().getClientVersion();

        if ( TextUtils.isEmpty(fromUserId)
                || TextUtils.isEmpty(toUserId)
                || TextUtils.isEmpty(messageId)
                || TextUtils.isEmpty(content)
                || TextUtils.isEmpty(clientVersion)) {
            L.e("HCHttpActions revokeMessage, invalid params.");
            return null;
        }

        String code = null;
        int i = 0;
        // code starts null, so at least one call is made. The loop ends on code "0" or after the
        // third call. For example, replies "500" then "0" give two calls and return "0". A null
        // result counts as a failed attempt.
        while (!TextUtils.equals("0", code) && i < 3) {
            HttpResult<Long> result = CommandServiceImple.getInstance().revokeMessage(fromUserId, toUserId, sessionType,
                    messageId, content, token, authType, clientVersion, privacy, biz);
            code = result != null ? result.getCode() : null;
            try {
                // Each attempt, the last one included, is followed by a 500 ms pause, so a call
                // here blocks at least half a second.
                TimeUnit.MILLISECONDS.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and stops retrying; the last code seen, possibly
                // null, is returned.
                Thread.currentThread().interrupt();
                break;
            }
            i++;
        }
        return code;
    }
}
