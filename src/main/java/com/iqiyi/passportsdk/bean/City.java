/*
 * Holds the city lists for a province-then-city picker in static state shared with Province.
 * prepare reads the "city" object of a region JSON, keyed by province code and then by city code.
 * It only looks up codes already in Province.sProvinces, so it must run after Province.prepare.
 * check and resetCheckState set isChecked on every city in every province and record the match in
 * sCheckedCity. sCurrentCitys is filled by Province when a province is checked, and
 * getCheckedPositon searches that list.
 */
package com.iqiyi.passportsdk.bean;

import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;

import app.util.PassportLog2;
import app.util.CommonUtils2;
import passport.core.PassportApi2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class City {

    private static final String TAG = "City";

    //--------- 临时存储字段 ---------

    public static Map<String, List<City>> sCityMap = new HashMap<>();
    /**
     * Replaced by Province.setCheckProvince with the checked province's cities; it stays empty
     * until a province is checked.
     */
    public static List<City> sCurrentCitys = new ArrayList<>();
    /**
     * The last city whose isChecked was set true. check does not clear it when no city matches, so
     * an earlier selection can remain here.
     */
    public static City sCheckedCity;

    //---------- 数据字段 -----------

    public String code;
    public String name;
    public String parentCode;

    public boolean isChecked;

    public static void prepare(JSONObject jsonRegion) {
        if (jsonRegion == null) {
            return;
        }

        JSONObject cityJson = jsonRegion.optJSONObject("city");
        if (cityJson == null) {
            return;
        }

        for (Province province : Province.sProvinces) {
            JSONObject provinceSubJson = null;
            try {
                // getJSONObject throws when the province code is missing or is not an object; the
                // error is logged and that province gets no entry in sCityMap.
                provinceSubJson = cityJson.getJSONObject(province.code);
            } catch (JSONException e) {
                PassportLog2.printLog(TAG, e.getMessage());
            }

            if (provinceSubJson == null) {
                continue;
            }

            Iterator<String> keys = provinceSubJson.keys();
            List<City> citys = new ArrayList<>();
            while (keys.hasNext()) {
                String key = keys.next();
                City city = new City();
                city.parentCode = province.code;
                city.code = key;
                try {
                    // If getString throws, name stays null and the emptiness check below drops the
                    // city.
                    city.name = provinceSubJson.getString(key);
                } catch (JSONException e) {
                    PassportLog2.printLog(TAG, e.getMessage());
                }

                if (CommonUtils2.isEmpty(city.code) || CommonUtils2.isEmpty(city.name)) {
                    continue;
                }

                citys.add(city);
            }

            // put replaces any earlier list for the same province, so running prepare again does
            // not stack duplicate cities under one key.
            sCityMap.put(province.code, citys);
        }
    }

    private static void setCheckCity(City city) {
        if (city.isChecked) {
            sCheckedCity = city;
        }
    }

    /**
     * Matches by code only within sCurrentCitys; e.g. a checked code found at index 3 returns 3.
     * The result is 0 both when nothing matches and when the match is the first entry.
     */
    public static int getCheckedPositon() {
        if (sCheckedCity != null) {
            for (int i = 0; i < sCurrentCitys.size(); i++) {
                City city = sCurrentCitys.get(i);
                if (TextUtils.equals(city.code, sCheckedCity.code)) {
                    return i;
                }
            }
        }

        return 0;
    }

    public static void check(City city) {
        Set<Map.Entry<String, List<City>>> entries = sCityMap.entrySet();

        for (Map.Entry<String, List<City>> entry : entries) {
            List<City> citys = entry.getValue();
            for (City city1 : citys) {
                // parentCode must also match, so a city code that appears under two provinces is
                // checked only once. The argument must not be null, because its code is read for
                // every city.
                city1.isChecked = TextUtils.equals(city1.code, city.code) && TextUtils.equals(city1.parentCode, city.parentCode);
                setCheckCity(city1);
            }
        }
    }

    public static void resetCheckState() {
        UserInfo.LoginResponse loginResponse = PassportApi2.user().getLoginResponse();
        // All cities are cleared unless the login response has both a province and a city.
        if (loginResponse == null || CommonUtils2.isEmpty(loginResponse.province) || CommonUtils2.isEmpty(loginResponse.city)) {
            // 清除所有城市的已选状态
            Set<Map.Entry<String, List<City>>> entries = sCityMap.entrySet();

            for (Map.Entry<String, List<City>> entry : entries) {
                List<City> cities = entry.getValue();
                for (City city : cities) {
                    // 设置为未选中
                    city.isChecked = false;
                }
            }

            // 重置已选城市
            sCheckedCity = null;
        } else {
            Set<Map.Entry<String, List<City>>> entries = sCityMap.entrySet();

            for (Map.Entry<String, List<City>> entry : entries) {
                List<City> citys = entry.getValue();
                for (City city1 : citys) {
                    // equals is called on the non-empty login values, so a city with a null code
                    // simply compares false.
                    city1.isChecked = loginResponse.city.equals(city1.code) && loginResponse.province.equals(city1.parentCode);

                    setCheckCity(city1);
                }
            }
        }
    }
}
