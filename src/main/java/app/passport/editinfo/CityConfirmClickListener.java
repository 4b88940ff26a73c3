/*
 * Confirms the choice in the province and city picker. It checks the static selections, closes the
 * picker, and saves only what changed against the current user. CityUpdateCallback then applies
 * the result locally.
 */
package app.passport.editinfo;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.bean.City;
import com.iqiyi.passportsdk.bean.Province;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;

import passport.core.PassportApi2;
import passport.res.PsdkStringRes;

class CityConfirmClickListener implements View.OnClickListener {
    final PhoneEditPersonalInfoUI page;

    CityConfirmClickListener(PhoneEditPersonalInfoUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // The selections are static fields shared across the app and set by the picker. A missing
        // province is reported before a missing city.
        if (Province.sCheckedProvince == null) {
            PToast.toast(this.page.activity, PsdkStringRes.psdk_editinfo_select_province);
            return;
        }
        if (City.sCheckedCity == null) {
            PToast.toast(this.page.activity, PsdkStringRes.psdk_editinfo_select_city);
        } else if (this.page.cityPicker != null && this.page.cityPicker.isShowing()) {
            this.page.cityPicker.dismiss();
            UserInfo curUserInfo = PassportApi2.user();
            String oldCity = curUserInfo.getLoginResponse().city;
            String oldProvince = curUserInfo.getLoginResponse().province;
            String newProvince = Province.sCheckedProvince.code;
            String newCity = City.sCheckedCity.code;
            // Sends no request when both codes match the stored ones.
            if (TextUtils.equals(newCity, oldCity) && TextUtils.equals(newProvince, oldProvince)) {
                return;
            }
            // Blanks the field that did not change. Example: stored province P, city A; chosen P,
            // B. The request carries province "" and city B.
            if (newCity.equals(oldCity)) {
                newCity = "";
            }
            if (newProvince.equals(oldProvince)) {
                newProvince = "";
            }
            // Nickname and the next field are sent empty. The callback receives the blanked
            // values, so it skips updating the unchanged field.
            this.page.saveInfo("", "", newProvince, newCity,
                    new CityUpdateCallback(this, newProvince, newCity));
        }
    }
}
