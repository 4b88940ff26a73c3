/*
 * Holds a login response while the area list loads, feeding a non-null JSON reply to
 * Province.prepare and City.prepare before handing the response back to its owner.
 */
package app.passport.editinfo;

import com.iqiyi.passportsdk.bean.City;
import com.iqiyi.passportsdk.bean.Province;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

class AreaDataCallback implements ICallback<JSONObject> {
    final UserInfo.LoginResponse loginResponse;
    final LoginResponseCallback owner;

    AreaDataCallback(LoginResponseCallback owner, UserInfo.LoginResponse loginResponse) {
        this.owner = owner;
        this.loginResponse = loginResponse;
    }

    public void onSuccess(JSONObject response) {
        if (response != null) {
            Province.prepare(response);
            City.prepare(response);
        }
        // Runs even for a null reply, and onFailed does the same, so the login response is applied
        // whether or not the area list arrived.
        this.owner.applyLoginResponse(this.loginResponse);
    }

    public void onFailed(Object failReason) {
        this.owner.applyLoginResponse(this.loginResponse);
    }
}
