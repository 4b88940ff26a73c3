/*
 * Finishes an avatar file upload. Code A00000 with a non-empty picurl passes the new URL and the
 * remembered original URL to uploadAvatar. Any other reply hides the loading bar and goes to
 * showError as "code#msg".
 */
package app.pendant;

import com.iqiyi.passportsdk.external.http.ICallback;

import org.json.JSONObject;

import app.util.CommonUtils2;

class PendantUploadCallback implements ICallback<JSONObject> {
    final PendantHandleFragment fragment;
    /**
     * Taken when the upload starts. It is empty for a plain avatar, which makes uploadAvatar send
     * type 0.
     */
    final String originAvatarUrl;

    PendantUploadCallback(PendantHandleFragment pendanthandlefragment, String s) {
        this.fragment = pendanthandlefragment;
        originAvatarUrl = s;
    }

    @Override
    public void onFailed(Object obj) {
        this.fragment.activity.dismissLoadingBar();
        this.fragment.showError(obj);
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        String s = jsonobject.optString("code");
        String s1 = jsonobject.optString("msg");
        if ("A00000".equals(s)) {
            String s2 = jsonobject.optJSONObject("data").optString("picurl");
            if (!CommonUtils2.isEmpty(s2)) {
                this.fragment.uploadAvatar(s2, originAvatarUrl);
                return;
            }
        }
        // Reached both for a failure code and for A00000 with an empty picurl, e.g. "A00000#" plus
        // the message.
        onFailed((new StringBuilder()).append(s).append("#").append(s1).toString());
    }
}
