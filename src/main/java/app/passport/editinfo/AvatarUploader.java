/*
 * Uploads a local image file as the user's avatar and reports the outcome to an Android Handler
 * set through setHandler. uploadAvatarAndNotify posts the file with postAvatarFile, and
 * AvatarUploadCallback extracts the picture URL with parsePicUrl. When asked, it passes the URL on
 * to pushAvatarUrl, whose AvatarUrlCallback posts what 1 with the URL or what 2 on failure. The
 * handler field is shared with both callbacks, and AvatarUploadCallback skips messaging while it
 * is null.
 */
package app.passport.editinfo;

import android.os.Handler;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PassportLog;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

import passport.core.PassportApi2;
import app.util.CommonUtils2;

public class AvatarUploader {
    /**
     * Read directly by the callbacks in this package; stays null until setHandler is called.
     */
    Handler handler = null;

    final void pushAvatarUrl(String urlStr) {
        PassportExtraApi.resetIcon(urlStr, new AvatarUrlCallback(this, urlStr));
    }

    public void uploadAvatar(String iconPath, String cookie) {
        // Always takes the second step through pushAvatarUrl before anything is posted.
        uploadAvatarAndNotify(iconPath, true, cookie);
    }

    public void uploadAvatarAndNotify(String iconPath, boolean sendAsMessage, String cookie) {
        postAvatarFile(iconPath, cookie, new AvatarUploadCallback(this, sendAsMessage));
    }

    /**
     * The first parameter is a local file path and goes in the icon field as a File. The other
     * fields are strings, with agent type and ptid run through CommonUtils2.encoding.
     */
    public static void postAvatarFile(String urlStr, String cookie, ICallback<JSONObject> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("icon", new File(urlStr));
        params.put("authcookie", cookie);
        params.put("agenttype", CommonUtils2.encoding(PassportApi2.getter().getAgentType()));
        params.put("ptid", CommonUtils2.encoding(PassportApi2.getter().getPtid()));
        params.put("resultType", "json");
        HttpRequest request = HttpRequest.create(JSONObject.class).method(1).url("https://upload.example/passport_headpic_upload").setFileParams(params).callback(callback);
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Returns data.picurl only when the top-level code is exactly A00000; a missing code becomes
     * the empty string and fails that check. So null comes back for null or empty input, any other
     * code, a missing or non-object data field, or unparsable JSON.
     */
    public static String parsePicUrl(String response) {
        if (response != null) {
            if (!CommonUtils2.isEmpty(response)) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    String code = "";
                    if (responseJson.has("code")) {
                        code = responseJson.optString("code");
                    }
                    if (!"A00000".equals(code)) {
                        return null;
                    }
                    if (responseJson.has("data")) {
                        JSONObject dataJson = responseJson.optJSONObject("data");
                        if (dataJson != null && dataJson.has("picurl")) {
                            return dataJson.optString("picurl");
                        }
                    }
                } catch (JSONException e) {
                    PassportLog.d("AvatarUploadThread-->", "parsePic:%s", e.getMessage());
                }
                return null;
            }
        }
        return null;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
