/*
 * Maps a finger authentication result onto pay notifications: an empty result fails with empty
 * codes, and "cancel" logs two pingbacks and fails with "cancel" codes. "no_match" deletes the
 * stored finger key before failing, and any other value is reported as success.
 */
package app.login.finger;

import java.util.HashMap;
import java.util.Map;

import app.util.CommonUtils2;
import app.util.PingbackSender;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

final class FingerAuthCallback extends Callback<String> {

    @Override
    public void onSuccess(String uafResponse) {
        if (CommonUtils2.isEmpty(uafResponse)) {
            FingerLoginHelper.notifyPayFailed("", "");
        } else if ("cancel".equals(uafResponse)) {
            PingbackSender.click("psprt_cncl", "check_finger");
            PingbackSender.click("psprt_cncl", "finger_login");
            FingerLoginHelper.notifyPayFailed("cancel", "cancel");
        } else if ("no_match".equals(uafResponse)) {
            FingerLoginHelper.deleteFingerKey();
            FingerLoginHelper.notifyPayFailed("", "");
        } else {
            // A one-entry map gives a JSON object such as {"uafResponse":"abc"}, with the value
            // escaped by JSONObject.
            Map<String, String> params = new HashMap<>();
            params.put("uafResponse", uafResponse);
            JSONObject jObj = new JSONObject(params);
            FingerLoginHelper.notifyPaySuccess(jObj.toString());
        }
    }

}
