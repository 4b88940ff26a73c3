/*
 * Applies a successful province and city save. It clears the need-province and need-city flags,
 * refreshes the city view, and writes the non-empty values into a cloned cached user.
 */
package app.passport.editinfo;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;

import app.util.CommonUtils2;
import app.util.PassportSpStore;
import passport.core.PassportApi2;

class CityUpdateCallback implements ICallback<String> {
    final String province;
    final String city;

    final CityConfirmClickListener owner;

    CityUpdateCallback(CityConfirmClickListener owner, String province, String city) {
        this.owner = owner;
        this.province = province;
        this.city = city;
    }

    @Override
    public void onSuccess(String data) {
        // Stops if the fragment is detached, so neither the flags nor the cached user change.
        if (!owner.page.isAdded()) {
            return;
        }
        PassportSpStore.setNeedProvince(false);
        PassportSpStore.setNeedCity(false);
        owner.page.refreshCityView();
        UserInfo user = PassportApi2.cloneUserInfo();
        // Empty means "unchanged" here, as blanked by CityConfirmClickListener, so the stored
        // value stays.
        if (!CommonUtils2.isEmpty(province)) {
            user.getLoginResponse().province = province;
        }
        if (!CommonUtils2.isEmpty(city)) {
            user.getLoginResponse().city = city;
        }
        PassportApi2.setCurrentUser(user);
    }

    @Override
    public void onFailed(Object obj) {
        // nothing to do
    }
}
