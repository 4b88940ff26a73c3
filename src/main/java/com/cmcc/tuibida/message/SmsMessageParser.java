/*
 * Parses a JSON message whose m field holds a nested JSON string and checks that its app id
 * matches this app's. It then acts on the mt type: 1 sends a broadcast to the named package, 2
 * decrypts the payload and returns it, and 3 shows a notification. Outcomes go to the callback,
 * and exceptions outside the type 2 decryption land in the outer catch.
 */
package com.cmcc.tuibida.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcc.tuibida.common.CommonUtils2;
import com.cmcc.tuibida.register.NotificationHelper;

import org.json.JSONObject;

/**
 * 解析短信消息
 */
public class SmsMessageParser {
    public static void dispatchSmsMessage(Context context, String sms, IMsg.analyticalResultsCallback callback) {
        try {
            JSONObject root = new JSONObject(sms);
            // Each getString throws when its field is missing, so pk, mt, id and tid are all
            // required before anything else happens.
            JSONObject m = new JSONObject(root.getString("m"));
            String packageName = m.getString("pk");
            String msgtype = m.getString("mt");
            String appId = m.getString("id");
            String taskId = m.getString("tid");
            String myAppId = CommonUtils2.getAppId(context);
            if (!TextUtils.isEmpty(myAppId)) {
                boolean equals = myAppId.equals(appId);
                if (!equals) {
                    callback.onFailed(msgtype, taskId, "local appid != sms appid");
                    return;
                }
            } else {
                callback.onFailed(msgtype, taskId, "local appid is null");
                return;
            }
            // 为1则直接传输数据，
            if ("1".equals(msgtype)) {
                // b must be present, though an empty value is accepted; an empty package or action
                // returns without calling either callback method.
                String b = m.getString("b");
                String action = m.getString("a");
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(action)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setPackage(packageName);
                intent.setAction(action);
                intent.putExtra("key_intent_str", TextUtils.isEmpty(b) ? "" : b);
                context.sendBroadcast(intent);
                callback.onSucceeded(msgtype, taskId, "");
                return;
            }
            // 为2则解密后通过回调返回
            if ("2".equals(msgtype)) {
                try {
                    String b = m.getString("b");
                    // The passphrase puts this app's id between fixed text, and CryptoUtil hashes
                    // it with MD5 to form the AES key.
                    String pira = "SDK#" + CommonUtils2.getAppId(context) + "@binsms";
                    String bean = CryptoUtil.decryptBase64(b, pira);
                    callback.onSucceeded(msgtype, taskId, bean);
                } catch (Exception e) {
                    callback.onFailed(msgtype, taskId, "Exception " + e);
                }
                return;
            }
            // 为3则弹出通知栏
            if ("3".equals(msgtype)) {
                Intent intent = new Intent();
                JSONObject aJson = new JSONObject(m.getString("a"));
                JSONObject bJson = new JSONObject(m.getString("b"));
                String title = bJson.getString("tt");
                String content = bJson.getString("c");
                String param_t = aJson.getString("t");
                // t "1" carries an intent string and t "2" carries a URL that must be non-empty,
                // or the method returns with no callback. Other t values still show a
                // notification, but with no target extras.
                if ("1".equals(param_t)) {
                    JSONObject pJson = new JSONObject(aJson.getString("p"));
                    String i = pJson.getString("i");
                    intent.putExtra("key_intent_str", i);
                } else if ("2".equals(param_t)) {
                    JSONObject pJson = new JSONObject(aJson.getString("p"));
                    String url = pJson.getString("u");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    intent.putExtra("url", url);
                }
                // These extra keys match the ones NotifyClickReceiver reads.
                intent.putExtra("actionType", param_t);
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                intent.putExtra("pkgName", packageName);
                intent.putExtra("appid", appId);
                intent.putExtra("taskid", taskId);
                boolean flag = NotificationHelper.getInstance().showNotification(context, title, content, intent);
                if (flag) {
                    callback.onSucceeded(msgtype, taskId, "");
                } else {
                    callback.onFailed(msgtype, taskId, "show notify error");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Type and task id are sent empty because the failure may come before they were read.
            callback.onFailed("", "", "Exception " + e);
        }
    }
}
