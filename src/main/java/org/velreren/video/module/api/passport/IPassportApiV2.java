/*
 * Declares the account service contract. It covers setup through init, login state and profile
 * reads, and many membership checks, some keyed by a type String and others fixed per membership.
 * It also covers cookie and request-parameter helpers, fingerprint, youth-password and
 * authorization flows, and log access. Methods that need a round trip mostly return void and take
 * a Callback typed to their result, such as Callback<String> or Callback<JSONObject>, while plain
 * getters return values directly. The interface has no fields or default methods, so all behavior
 * sits in an implementation.
 */
package org.velreren.video.module.api.passport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public interface IPassportApiV2 {

    /**
     * Takes an application Context, a PassportConfig and a PassportCallback; it is the only method
     * here that takes the SDK's own callback type rather than Callback.
     */
    void init(Context applicationContext, PassportConfig config, final PassportCallback callback);


    boolean isLogin();

    /**
     * Returns a UserInfo; getCurrentUser further down has the same return type and no parameters,
     * and setCurrentUser takes one.
     */
    UserInfo cloneUserInfo();

    void setCurrentUser(UserInfo userInfo);

    String getUserIcon();


    String getUserName();

    boolean isFunVip();


    boolean isSportVip();


    boolean isFunVipExpired();


    String getVipDeadline();


    /**
     * The ...ByType methods take the membership type as a String, and this one and the two below
     * also return Strings, so a day count comes back as text.
     */
    String getVipLevelByType(String vipType);


    /**
     * VIP暂停服务的暂停周期返回值(天)
     */
    String getVipSurplusDayByType(String vipType);


    /**
     * VIP状态
     */
    String getVipStatusByType(String vipType);


    void refreshPassportSwitchInfo();


    boolean checkFingerSupportPay();


    void logoutFinger();


    void checkFingerLogin();


    /**
     * authFingerForPay and regFingerForPay return nothing directly; their outcome reaches the
     * caller only through the Callback<String>.
     */
    void authFingerForPay(String transation_res, final Callback<String> callback);


    void regFingerForPay(final Callback<String> callback);


    void regFingerAndLogout(final Activity activity);


    void checkCanGuideRegisterFigner(final Callback<String> callback);

    UserInfo getCurrentUser();

    void loginByAuth();

    void silentLogin();

    String getUserAreaCode();


    void prefetchMobilePhone(Context ctx, Callback<String> callback);


    String getUserBirth();


    String getGender();


    String getUserSelfIntro();


    void modifyUsername(String username, final Callback<String> callback);


    void modifyUserIcon(String iconUrl, final Callback<String> callback);


    int getRequestCode();


    void onAuthorizationResult(int resultCode, final Callback<String> callback);


    void request(HttpRequest request);

    void requestKeyValue();

    /**
     * appendForH5 hands back a String for the given URL. appendForPost has no return value, so its
     * only output is the TreeMap passed in, which keeps its keys in sorted order.
     */
    String appendForH5(String url);

    void appendForPost(TreeMap<String, String> params);


    String getCookieByDomain(String domain);


    String getAuthcookie();


    /**
     * Reports through Callback<PassportExBean> rather than a boolean return.
     */
    void checkAuthCookieAvailable(Callback<PassportExBean> callback);


    void changeAccount();

    void logout(boolean isYouth);


    int getVerificationState();


    void setVipSuspendNormal();

    void setOnLoginSuccessListenerForScan(Callback<Void> listener);

    void setPrefetchPhoneNumSuccess(boolean success);


    void notifyYouthModel(final boolean isYouthModel);


    int getLoginType();


    /**
     * The youth password methods differ in result types: modifyYouthPwd and setYouthPwd reply with
     * Callback<String>, verifyYouthPwd with Callback<JSONObject>, and checkSetYouthPwd near the
     * end with Callback<Boolean>.
     */
    void modifyYouthPwd(String oldPwd, String newPwd, Callback<String> callback);


    void setYouthPwd(String pwd, final Callback<String> callback);


    void verifyYouthPwd(final String pwd, final Callback<JSONObject> callback);


    void isMdevice(final Callback<Integer> callback);


    void setPrefetchPhoneNum(String prefetchPhoneNum);


    void judgeLastLoginTypeForWelcomePage(final Callback<JSONObject> callback);


    void handleLogoutInfo();


    void getBindInfo(Callback<UserBindInfo> callback);


    /**
     * Each of the four verification-code URL getters takes a canReload flag and returns the URL as
     * a String.
     */
    String getSendSmsVcodeUrl(boolean canReload);


    String getRegisterVcodeUrl(boolean canReload);


    String getLoginVcodeUrl(boolean canReload);


    String getPwdLoginVcodeUrl(boolean canReload);


    void showLoginRewardDialog(Activity activity);


    void verifyStrangeLogin(final Callback<Void> callback);


    void authentication(final Callback<PassportExBean> callback);


    void gotoAuthorization(Context context, String partnerName, String appId, int requestCode, String scope);


    boolean ifgoAuthrization(String url);


    /**
     * Overload of the no-argument loginByAuth above; this one takes an authCode and reports a
     * UserInfo.LoginResponse.
     */
    void loginByAuth(String authCode, Callback<UserInfo.LoginResponse> callback);


    void loginAndBind(String authCode, final Callback<PassportExBean> callback);


    void openMainDevice(final Callback<String> callback);


    void checkNeedModifySelfInfo(PassportExBean exBean, Callback<String> callback);


    void showLogoutDialog(Context context, Callback<Void> callback);


    void setVerificationState(int state);


    void setSkipCheckSign();


    void ott_token_bind(String qrcode, final Callback<Void> callback);


    void getVipInfoFromBoss(final Callback<Void> callback);


    void setOnLoginSuccessListener(Callback<Void> listener);


    void show(Context context, String title, String msg);


    void initBaiduSapi();


    void sendBaiduAtoken();


    void sendMobilePingback(final String rpage, final String block);


    void queryVerificationState(final Callback<Void> callback);


    /**
     * Same callback shape as queryVerificationState above, plus an update flag.
     */
    void queryVerificationStateLogic(final boolean update, final Callback<Void> callback);


    /**
     * getLogQueue returns log entries as a LinkedList of Strings and getLogs returns a single
     * String; addLog near the end takes one entry.
     */
    LinkedList<String> getLogQueue();


    String getLogs();


    void loginAndSuccessCallback(Context context, Callback<String> successCallback);


    void authAndUpdateUserInfo(final Callback<Void> callback);


    boolean isNeedBindPhone();


    boolean isNeedModifyUserIcon();


    boolean isNeedModifyUserName();


    boolean isTennisVip();


    boolean isGetVipFailed();

    void showMobileLoginDialogAsync(Context context);


    void getMobileLoginInfoAsync(Context context, Callback<JSONObject> callback);


    void queryAppealStatus(final Callback<JSONObject> callback);


    /**
     * Returns the per-type membership record as UserInfo.VipListBean, the structured counterpart
     * to the String-returning ...ByType getters.
     */
    UserInfo.VipListBean getVipInfoByType(String vipType);


    String getVipLevel();


    String getVipDeadlineByType(String vipType);


    String getSportVipSurplus();


    String getSportVipDeadline();


    String getTennisVipDeadline();


    String getFunVipDeadline();


    /**
     * Suspension checks come in three forms per membership: suspended, suspended forever and a Tem
     * variant. There are also versions without a membership prefix and one keyed by type String.
     */
    boolean isFunVipSuspended();


    boolean isFunVipSuspendedForever();


    boolean isFunVIPSuspendedTem();


    boolean isVipSuspended();


    boolean isVipSuspendedForever();


    boolean isVipSuspendedByType(String vipType);


    boolean isVipSuspendedNow();


    boolean isVipValid();


    boolean isVipExpired();


    boolean isVipVaildByType(String vipType);


    boolean isVipExpiredByType(String vipType);


    boolean isTennisVipSuspended();


    boolean isTennisVipSuspendedForever();


    boolean isTennisVIPSuspendedTem();


    boolean isSportVipSuspended();


    boolean isSportVipSuspendedForever();


    boolean isSportVIPSuspendedTem();


    boolean isSportVipExpired();


    boolean isVipAuthRenewByType(String vipType);


    boolean isSportVipAutoRenew();


    boolean isTennisVipExpired();


    boolean isMainlandVip();


    boolean isTaiwanVip();


    boolean isBaijinVip();


    boolean isBaiyinVip();


    boolean isHuangjinVip();


    boolean isStudentVip();


    String getUserId();


    String getUserPhone();


    String getAllVipTypes();


    boolean isReThirdLoginLast();


    String getQC005();


    boolean isEmailActivite();


    /**
     * setInsecure_account takes no argument, and isInsecure_account below reads the state back as
     * a boolean.
     */
    void setInsecure_account();


    boolean isInsecure_account();


    void setModifyPwdCall();


    String getFromPlug();


    String getPtid();


    boolean isBaiduSdkLogin();


    /**
     * renewAuthcookie reports through Callback<Void>, which signals completion without a payload,
     * while upgradeAuthcookie takes the same authCode with no callback at all.
     */
    void renewAuthcookie(String authCode, Callback<Void> callback);


    void upgradeAuthcookie(String authCode);


    void setMobileAccessCode(String accessCode);


    void startAuthorizaActivityForResult(Context context, int requstCode, String appId, String qrcode);


    void cancelAuthFromScan(String qrcode);


    /**
     * customLogin and the bind method after it take their inputs as a Bundle and reply with a
     * PassportExBean.
     */
    void customLogin(Bundle bundle, Callback<PassportExBean> callback);


    void baiduBind(Bundle bundle, Callback<PassportExBean> callback);


    void openH5Url(String h5Url, String from);


    void checkIfNeedGuidForPaopaoAndCallback(PassportExBean exBean, Callback<Void> callback);


    void getAtokenAndPhone(Callback<JSONObject> callback);


    String getLogoutCode();


    String getLastUserName();


    boolean isSupportMobileOneKeyLogin();


    void getInfoFromQQ(Callback<String> callback);


    void getInfoFromWx(Callback<String> callback);


    void importInfoFromQQ(Callback<String> callback);


    void importInfoFromWx(Callback<String> callback);


    void importContacts(String phoneNum, Callback<String> callback);


    void registerCallbackForPaopaoPublic(Callback<Void> callback);


    void getDeviceProtectStatus(Callback<String> callback);


    /**
     * The pingback methods take page and block Strings; this one adds an error code and message,
     * and abnormalPingback adds rseat, mcnt and message.
     */
    void sendLoginFailedPingback(String errorCode, final String message, final String rpage, final String block);


    /**
     * doOptLogin and doOPTLoginDirect share one signature, a phone String and a Callback<Void>.
     */
    void doOptLogin(String phone,Callback<Void> callback);

    void doOPTLoginDirect(String phone,Callback<Void> callback);

    void loginWithSuccessCallbackByFullScreen(Context context, Callback<String> callback);


    int getLastLoginTypeForWelcomePage();


    void getCurrentLoginWayAsync(Context context, Callback<JSONObject> callback);


    void updateUserInfoAfterPay();


    void addLog(String log);


    void abnormalPingback(String rpage, String block, String rseat, String mcnt, String message);


    void checkSetYouthPwd(Callback<Boolean> callback);

    String getApi();
}
