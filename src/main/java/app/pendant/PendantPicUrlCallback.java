/*
 * Handles the upload of the original avatar when a pendant is saved and no original URL is known
 * yet. Code A00000 with a non-empty picurl stores it as originAvatarUrl and goes on to
 * saveComposedPendant. Any other reply is turned into a "code#msg" string for showError.
 */
package app.pendant;

import com.iqiyi.passportsdk.external.http.ICallback;

import org.json.JSONObject;

import app.util.CommonUtils2;

class PendantPicUrlCallback implements ICallback<JSONObject> {
    final PendantHandleFragment fragment;

    PendantPicUrlCallback(PendantHandleFragment pendanthandlefragment) {
        this.fragment = pendanthandlefragment;
    }

    @Override
    public void onFailed(Object obj) {
        this.fragment.dismissLoading();
        this.fragment.showError(obj);
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        String s = jsonobject.optString("code");
        String s2 = jsonobject.optString("msg");
        // error responses may carry no data object
        JSONObject data = jsonobject.optJSONObject("data");
        // data may be missing from error replies, so a null data object gives a null picurl here.
        String s3 = data == null ? null : data.optString("picurl");
        // Storing originAvatarUrl first matters: PendantSaveRunnable later reads it and passes it
        // to uploadPicture.
        if ("A00000".equals(s) && !CommonUtils2.isEmpty(s3)) {
            this.fragment.originAvatarUrl = s3;
            this.fragment.saveComposedPendant();
            return;
        } else {
            onFailed((new StringBuilder()).append(s).append("#").append(s2).toString());
            return;
        }
    }
}
