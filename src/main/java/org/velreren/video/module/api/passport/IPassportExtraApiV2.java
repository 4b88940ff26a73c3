/*
 * Declares extra account operations. Most of its methods repeat signatures from IPassportApiV2,
 * while getCityList, updatePersonalInfo and the six is...Default checks appear only here. Round
 * trips reply through a typed Callback, and the checks return booleans directly.
 */
package org.velreren.video.module.api.passport;

import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public interface IPassportExtraApiV2 {
    void getInfoFromQQ(Callback<String> callback);

    void getInfoFromWx(Callback<String> callback);

    void importInfoFromQQ(Callback<String> callback);

    void importInfoFromWx(Callback<String> callback);

    void importContacts(String phoneNum, Callback<String> callback);

    void openMainDevice(final Callback<String> callback);

    boolean ifgoAuthrization(String url);

    void loginAndBind(String authCode, final Callback<PassportExBean> callback);

    void getDeviceProtectStatus(Callback<String> callback);

    /**
     * Delivers the city list as a JSONObject through the callback rather than as a return value.
     */
    void getCityList(Callback<JSONObject> callback);

    void checkNeedModifySelfInfo(PassportExBean exBean, Callback<String> callback);

    /**
     * Sets icon, name, gender, birth, city and intro in one call, the same six fields that the six
     * is...Default checks below cover.
     */
    void updatePersonalInfo(String iconUrl, final String userName, final String gender, final String birth, final String city, final String intro, Callback<String> callback);

    boolean isGenderDefault();

    boolean isIconDefault();

    boolean isNameDefault();

    boolean isBirthDefault();

    boolean isProvinceOrCityDefault();

    boolean isIntroDefault();

    void isMdevice(final Callback<Integer> callback);

    void customLogin(Bundle bundle, Callback<PassportExBean> callback);

    void baiduBind(Bundle bundle, Callback<PassportExBean> callback);

    void checkIfNeedGuidForPaopaoAndCallback(PassportExBean exBean, Callback<Void> callback);

    void sendBaiduAtoken();

    void doOptLogin(String phone,Callback<Void> callback);

    void doOPTLoginDirect(String phone, Callback<Void> callback);


    void modifyUsername(String username, final Callback<String> callback);


    void modifyUserIcon(String iconUrl, final Callback<String> callback);

    void onAuthorizationResult(int resultCode, final Callback<String> callback);

    void ott_token_bind(String qrcode, final Callback<Void> callback);
}
