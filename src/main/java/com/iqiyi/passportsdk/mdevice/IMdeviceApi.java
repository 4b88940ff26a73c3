/*
 * Declares the passport device-protection endpoints as annotated methods. Each method names its
 * endpoint in @Url, carries a @Method(1) marker, and labels every argument with a @Param name.
 * Each returns an unsent HttpRequest typed by the result the caller expects. MdeviceApi,
 * MdeviceApiNew and MdeviceManager get an implementation through PassportApi2.getHttpApi, attach a
 * parser or callback, and hand the request to PassportApi2.getHttpProxy(). JSONObject-typed
 * requests are inspected by those callers, while model-typed ones depend on the caller setting a
 * matching parser. @Keep stops code shrinking from removing or renaming the interface.
 */
package com.iqiyi.passportsdk.mdevice;

import android.support.annotation.Keep;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.http.annotation.Method;
import com.iqiyi.passportsdk.http.annotation.Param;
import com.iqiyi.passportsdk.http.annotation.Url;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import org.json.JSONObject;

@Keep
public interface IMdeviceApi {

    @Method(1)
    @Url("https://passport.example/apis/user/device_protect_status.action")
    HttpRequest<JSONObject> getDeviceProtectStatus(@Param("authcookie") String authcookie);

    @Method(1)
    @Url("https://passport.example/apis/ppdevice/open_device_protect.action")
    HttpRequest<JSONObject> openDeviceProtect(@Param("authcookie") String authcookie);

    @Method(1)
    @Url("https://passport.example/apis/user/close_device_protect.action")
    HttpRequest<JSONObject> closeDeviceProtectNew(@Param("authcookie") String authcookie);

    /**
     * MdeviceApiNew.getMdeviceInfo pairs this with MdeviceInfoParserNew; without that parser the
     * MdeviceInfoNew result would not be built.
     */
    @Method(1)
    @Url("https://passport.example/apis/ppdevice/account_device_info.action")
    HttpRequest<MdeviceInfoNew> getMdeviceInfoNew(@Param("authcookie") String authcookie);

    /**
     * MdeviceApi.getMdeviceInfo pairs this with MdeviceInfoParser.
     */
    @Method(1)
    @Url("https://passport.example/apis/user/account_mdevice_info.action")
    HttpRequest<MdeviceInfo> getMdeviceInfo(@Param("authcookie") String authcookie);

    /**
     * This method, getOnlineDetail and getTrustDeviceNew all yield OnlineDeviceInfoNew, and their
     * callers parse each one with OnlineDeviceInfoParserNew.
     */
    @Method(1)
    @Url("https://passport.example/apis/ppdevice/get_online_device.action")
    HttpRequest<OnlineDeviceInfoNew> getOnlineDevice(@Param("authcookie") String authcookie);

    /**
     * MdeviceApiNew.getOnlineDeviceDetail always passes 1 for show_playing_device.
     */
    @Method(1)
    @Url("https://passport.example/apis/ppdevice/get_online_detail.action")
    HttpRequest<OnlineDeviceInfoNew> getOnlineDetail(@Param("authcookie") String authcookie, @Param("q_device_id") String q_device_id, @Param("show_playing_device") int show_playing_device);

    @Method(1)
    @Url("https://passport.example/apis/user/list_trust_device.action")
    HttpRequest<OnlineDeviceInfoNew> getTrustDeviceNew(@Param("authcookie") String authcookie);

    @Method(1)
    @Url("https://passport.example/apis/ppdevice/init_trust_device.action")
    HttpRequest<JSONObject> initTrustDevice(@Param("authcookie") String authcookie, @Param("add_device_id") String add_device_id);

    @Method(1)
    @Url("https://passport.example/apis/ppdevice/get_online_for_trust.action")
    HttpRequest<JSONObject> getOnlineTrust(@Param("authcookie") String authcookie);

    @Method(1)
    @Url("https://passport.example/apis/ppdevice/add_trust_device.action")
    HttpRequest<JSONObject> addTrustDevice(@Param("authcookie") String authcookie, @Param("add_device_id") String add_device_id, @Param("add_agenttype") String add_agenttype);

    /**
     * MdeviceApiNew.kickDevice fills serviceId with 1 and requestType with SMS_REQUEST_TYPE_KICK
     * (28). The order here (area_code, cellphoneNumber, authCode) differs from that wrapper's own
     * parameter order, so positional arguments must be rechecked when either side changes.
     */
    @Method(1)
    @Url("https://passport.example/apis/user/kick_device.action")
    HttpRequest<JSONObject> kickDevice(@Param("serviceId") int serviceId,
                                       @Param("requestType") int requestType,
                                       @Param("authcookie") String authcookie,
                                       @Param("kick_device_id") String kick_device_id,
                                       @Param("kick_agenttype") int kick_agenttype,
                                       @Param("area_code") String area_code,
                                       @Param("cellphoneNumber") String cellphoneNumber,
                                       @Param("authCode") String authCode);

    /**
     * MdeviceApiNew.deleteDevice passes serviceId 1 and requestType SMS_REQUEST_TYPE_DELETE_TRUST
     * (29).
     */
    @Method(1)
    @Url("https://passport.example/apis/user/del_trust_device.action")
    HttpRequest<JSONObject> deleteDeviceNew(@Param("serviceId") int serviceId, @Param("requestType") int requestType, @Param("authcookie") String authcookie, @Param("del_device_id") String del_device_id, @Param("area_code") String area_code, @Param("cellphoneNumber") String cellphoneNumber, @Param("authCode") String authCode);

    /**
     * requestType is a String here; MdeviceApi.setMdevice sends "24" or "25" and fills envinfo
     * with the default device fingerprint.
     */
    @Method(1)
    @Url("https://passport.example/apis/user/set_mdevice.action")
    HttpRequest<JSONObject> setMdevice(@Param("authcookie") String authcookie, @Param("requestType") String requestType, @Param("serviceId") int serviceId, @Param("authCode") String authCode, @Param("area_code") String area_code, @Param("cellphoneNumber") String cellphoneNumber, @Param("envinfo") String envinfo);

    /**
     * Unlike kickDevice, area_code comes before authCode here and in unbindMdeviceNew.
     * MdeviceApiNew forwards the caller's int requestType unchanged, with serviceId 1.
     */
    @Method(1)
    @Url("https://passport.example/apis/ppdevice/set_mdevice.action")
    HttpRequest<JSONObject> setMdeviceNew(@Param("authcookie") String authcookie,
                                          @Param("requestType") int requestType,
                                          @Param("serviceId") int serviceId,
                                          @Param("area_code") String area_code,
                                          @Param("authCode") String authCode,
                                          @Param("cellphoneNumber") String cellphoneNumber);

    @Method(1)
    @Url("https://passport.example/apis/ppdevice/unbind_mdevice.action")
    HttpRequest<JSONObject> unbindMdeviceNew(@Param("authcookie") String authcookie,
                                             @Param("requestType") int requestType,
                                             @Param("serviceId") int serviceId,
                                             @Param("area_code") String area_code,
                                             @Param("authCode") String authCode,
                                             @Param("cellphoneNumber") String cellphoneNumber);

    /**
     * serviceId is a String on this endpoint, and MdeviceManager passes "1". env_token is filled
     * from RegisterManager's inspect token.
     */
    @Method(1)
    @Url("https://passport.example/apis/user/set_master_device.action")
    HttpRequest<JSONObject> setOrChangeMainDevice(@Param("env_token") String env_token, @Param("hiddenPhone") String hiddenPhone, @Param("QC005") String QC005, @Param("authcookie") String authcookie, @Param("requestType") int requestType, @Param("serviceId") String serviceId);
}
