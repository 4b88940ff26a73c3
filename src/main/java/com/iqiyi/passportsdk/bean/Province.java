/*
 * Loads provinces from a region JSON into a static list and tracks which one is checked for the
 * picker, working with City's static state. prepare appends each province that has a non-empty
 * code and name. check and resetCheckState set isChecked on every province. For each checked one,
 * setCheckProvince records it in sCheckedProvince and copies its cities from City.sCityMap into
 * City.sCurrentCitys. City.prepare must therefore run before a check, or the city list will not
 * fill.
 */
package com.iqiyi.passportsdk.bean;

import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;

import app.util.PassportLog2;
import app.util.CommonUtils2;
import passport.core.PassportApi2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Province {

    private static final String TAG = "Province";

    //---------- 缓存字段 -----------

    public static List<Province> sProvinces = new ArrayList<>();
    public static Province sCheckedProvince;

    //---------- 数据字段 -----------

    public String code;
    public String name;

    public boolean isChecked;

    public static void prepare(JSONObject jsonRegion) {
        if (jsonRegion == null) {
            return;
        }

        JSONObject provinceJson = jsonRegion.optJSONObject("province");
        if (provinceJson == null) {
            return;
        }

        Iterator<String> keys = provinceJson.keys();
        while (keys.hasNext()) {
            Province province = new Province();
            String key = keys.next();
            province.code = key;
            try {
                province.name = provinceJson.getString(key);
            } catch (JSONException e) {
                PassportLog2.printLog(TAG, e.getMessage());
            }

            // A province whose name could not be read, or whose name is empty, is left out of the
            // list.
            if (CommonUtils2.isEmpty(province.code) || CommonUtils2.isEmpty(province.name)) {
                continue;
            }

            sProvinces.add(province);
        }
    }

    private static void setCheckProvince(Province province) {
        if (province.isChecked) {
            sCheckedProvince = province;
            // When the province has no city list, sCurrentCitys is left as it was and still holds
            // the previous province's cities.
            List<City> citys = City.sCityMap.get(province.code);
            if (citys != null) {
                City.sCurrentCitys.clear();
                City.sCurrentCitys.addAll(citys);
            }
        }
    }

    /**
     * Returns the index in sProvinces of the checked province, matched by code, or 0 when nothing
     * is checked or there is no match.
     */
    public static int getCheckedPositon() {
        if (sCheckedProvince != null) {
            for (int i = 0; i < sProvinces.size(); i++) {
                Province p = sProvinces.get(i);
                if (TextUtils.equals(p.code, sCheckedProvince.code)) {
                    return i;
                }
            }
        }

        return 0;
    }

    public static void check(Province province) {
        Province lastProvice = sCheckedProvince;

        for (Province p : sProvinces) {
            p.isChecked = TextUtils.equals(p.code, province.code);
            setCheckProvince(p);
        }

        // The city choice is cleared only when a different province was checked before; on the
        // first check (lastProvice null) sCheckedCity is kept.
        if (lastProvice != null && sCheckedProvince != null && !TextUtils.equals(lastProvice.code, sCheckedProvince.code)) {
            City.sCheckedCity = null;
        }
    }

    public static void resetCheckState() {
        UserInfo.LoginResponse loginResponse = PassportApi2.user().getLoginResponse();
        // With no saved province, index 0 is checked; e.g. with three provinces only the first
        // gets isChecked true and fills sCurrentCitys, and an empty list checks nothing.
        if (loginResponse == null || CommonUtils2.isEmpty(loginResponse.province)) {
            // 默认选中第一个
            for (int i = 0; i < sProvinces.size(); i++) {
                Province province = sProvinces.get(i);
                province.isChecked = i == 0 ? true : false;
                setCheckProvince(province);
            }
        } else {
            for (Province province : sProvinces) {
                province.isChecked = loginResponse.province.equals(province.code);
                setCheckProvince(province);
            }
        }
    }
}
