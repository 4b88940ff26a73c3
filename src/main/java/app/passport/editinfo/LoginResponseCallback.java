/*
 * Loads the data the personal-info page needs: after the login response arrives it fetches the
 * city list. AreaDataCallback then calls applyLoginResponse, which fills the fragment, resets
 * province and city checks, and refreshes the city view, progress and edit blocks. A failed login
 * response request shows the empty layout.
 */
package app.passport.editinfo;

import com.iqiyi.passportsdk.bean.City;
import com.iqiyi.passportsdk.bean.Province;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.video.module.icommunication.Callback;

class LoginResponseCallback extends Callback<UserInfo.LoginResponse> {
    final PhoneEditPersonalInfoUI fragment;

    LoginResponseCallback(PhoneEditPersonalInfoUI fragment) {
        this.fragment = fragment;
    }

    final void applyLoginResponse(UserInfo.LoginResponse loginResponse) {
        this.fragment.loginResponse = loginResponse;
        // Runs even for a null response; every step after it needs a non-null one.
        this.fragment.loadEditFlags();
        if (this.fragment.loginResponse != null) {
            this.fragment.applyLoginResponse(this.fragment.loginResponse);
            Province.resetCheckState();
            City.resetCheckState();
            this.fragment.refreshCityView();
            this.fragment.updateCompletionProgress();
            this.fragment.sendEditBlocks();
        }
    }

    public void onSuccess(UserInfo.LoginResponse loginResponse) {
        // applyLoginResponse only runs once this second request ends, whatever its result.
        PassportExtraApi.getCityList2(new AreaDataCallback(this, loginResponse));
    }

    public void onFail(Object failReason) {
        if (this.fragment.isAdded()) {
            this.fragment.activity.dismissLoadingBar();
            this.fragment.showPhoneEmptyLayout(true);
        }
    }
}
