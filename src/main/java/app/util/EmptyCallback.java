/*
 * JSON response callback that does nothing on success or on failure.
 */
package app.util;

import com.iqiyi.passportsdk.external.http.ICallback;

import org.json.JSONObject;

final class EmptyCallback implements ICallback<JSONObject> {
    @Override
    public void onSuccess(JSONObject result) {
    }

    @Override
    public void onFailed(Object error) {
    }
}
