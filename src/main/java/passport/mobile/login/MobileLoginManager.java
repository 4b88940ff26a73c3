package passport.mobile.login;

import android.content.Context;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;

import passport.core.PassportApi2;
import app.util.CommonUtils2;
import app.util.PassportLog2;

/**
 * Routes one-tap login work by simType: 1 goes to CmccLoginHelper, 2 to CuccLoginHelper and 3 to
 * CtccLoginHelper. Every carrier prefetch ends in onPrefetchResult, which posts the outcome to the
 * UI thread.
 */
public class MobileLoginManager {
    public MobileLoginManager() {
    }

    /*
     * prefetch the phone number from the carrier of the given sim type
     */
    final void prefetchBySimType(Context context, int simType, Callback<JSONObject> callback) {

        // Any simType other than 1, 2 or 3 fails at once with onFail(null) on the current thread.
        // It is not posted to the UI thread the way carrier results are.
        switch (simType) {
            case 1 :
                prefetchMobile(context, callback);
                break;
            case 2 :
                prefetchUnicom(context, callback);
                break;
            case 3 :
                prefetchTelecom(context, callback);
                break;
            default :
                if (callback != null) {
                    callback.onFail(null);
                }
        }
    }

    /*
     * authorize login with the carrier of the given sim type
     */
    final void authorizeBySimType(Context context, int simType, String accessCode,
                           int pingbackType, ThirdLoginContract.Presenter presenter, Callback callback) {
        // An unknown simType only logs, and neither the callback nor the presenter is ever called.
        // Type 1 ignores accessCode, while types 2 and 3 forward it to their carrier SDK.
        switch (simType) {
            case 1 :
                authorizeMobile(context, pingbackType, presenter, callback);
                break;
            case 2 :
                authorizeUnicom(context, pingbackType, accessCode, presenter, callback);
                break;
            case 3 :
                authorizeTelecom(context, pingbackType, accessCode, presenter, callback);
                break;
            default :
                PassportLog2.printLog("PsdkMobileLogin--->", "none of useful simType");
        }
    }


    /*
     * asynchronous mobile prefetching
     */
    public void prefetchAsync(Context context, int simType, Callback<JSONObject> callback) {
        // The Cucc and Ctcc helpers switch to the main thread themselves. The Cmcc helper runs on
        // whatever thread asyncPost uses.
        PassportApi2.basecore().asyncPost(new SimTypePrefetchRunnable(this, context, simType, callback));
    }

    /*
     * asynchronous mobile login authorization
     */
    public void authorizeAsync(Context context, int simType, String accessCode,
                               int pingbackType, ThirdLoginContract.Presenter presenter, Callback callback) {
        // This uses the same routing as prefetchAsync. The accessCode travels in
        // AuthorizeRunnable's number field.
        PassportApi2.basecore().asyncPost(new AuthorizeRunnable(this, context, simType, accessCode, pingbackType, presenter, callback));
    }

    /*
     * mobile pre-fetch
     */
    private void prefetchMobile(Context context, Callback<JSONObject> callback){

        // The start time rides along in the callback so onPrefetchResult can log the elapsed
        // prefetch time.
        long prefetchMobileStart = System.currentTimeMillis();

        // get callback data from CmccLoginHelper.prefetchMobileNumber.
        CmccLoginHelper.prefetchMobileNumber(context, new SecurityPhoneCallback(this, callback, prefetchMobileStart));

    }

    private void prefetchUnicom(Context context, Callback<JSONObject> callback){

        long prefetchMobileStart = System.currentTimeMillis();

        // get callback data from CuccLoginHelper.prefetchUnicomNumber.
        CuccLoginHelper.prefetchUnicomNumber(context, new MobileNumberCallback(this, callback, prefetchMobileStart));
    }

    /*
     * telecom pre-fetch
     */
    private void prefetchTelecom(Context context, Callback<JSONObject> callback){
        long prefetchMobileStart = System.currentTimeMillis();

        // get callback data from CtccLoginHelper.prefetchTelecomNumber.
        CtccLoginHelper.prefetchTelecomNumber(context, new DataNumberCallback(this, callback, prefetchMobileStart));
    }

    /*
     * mobile login
     */
    private void authorizeMobile(Context context, int pingbackType,
                     ThirdLoginContract.Presenter presenter, Callback callback){

        // With pingbackType 0 the token goes to loginWithToken, which needs a presenter. With no
        // presenter nothing could receive the token, so the carrier call is skipped and no
        // callback fires.
        if(pingbackType == 0 && presenter == null){
            return;
        }
        long mobileAuthorizeStart = System.currentTimeMillis();

        // get callback data from CmccLoginHelper.authorizeMobile.
        CmccLoginHelper.authorizeMobile(context, new TokenLoginCallback(this,pingbackType,callback,presenter,mobileAuthorizeStart));

    }

    /*
     * unicom login
     */
    private void authorizeUnicom(Context context, int pingbackType, String accessCode,
                    ThirdLoginContract.Presenter presenter, Callback callback){

        // This is the same guard as in authorizeMobile.
        if(pingbackType == 0 && presenter == null){
            return;
        }

        long mobileAuthorizeStart = System.currentTimeMillis();

        // get callback data from CuccLoginHelper.authorizeUnicom.
        CuccLoginHelper.authorizeUnicom(context, accessCode, new AccessTokenCallback(this, pingbackType, callback, presenter, mobileAuthorizeStart));
    }


    /*
     * telecom login
     */
    private void authorizeTelecom(Context context, int pingbackType, String accessCode,
                     ThirdLoginContract.Presenter presenter, Callback callback){

        // This is the same guard as in authorizeMobile.
        if(pingbackType == 0 && presenter == null){
            return;
        }

        long mobileAuthorizeStart = System.currentTimeMillis();

        // get callback data from CtccLoginHelper.authorizeTelecom.
        CtccLoginHelper.authorizeTelecom(context, accessCode, new ResponseTokenCallback(this, pingbackType, callback, presenter,mobileAuthorizeStart));
    }

    /*
     * got callback after Cmcc asynchronous for getting SelfPhoneInfo
     * called by prefetchMobile after prefetchBySimType
     */
    private class SecurityPhoneCallback extends Callback<JSONObject> {


        // startTime is inherited from MobileLoginManager_prefetchMobile
        // callback is inherited from MobileLoginManager_prefetchMobile
        final Callback callback;
        final long startTime;
        final MobileLoginManager manager;

        SecurityPhoneCallback(MobileLoginManager manager, Callback callback, long startTime) {
            this.manager = manager;
            this.callback = callback;
            this.startTime = startTime;
        }


        @Override
        public void onSuccess(JSONObject data) {

            // A null result becomes an empty number, which onPrefetchResult counts as a failed
            // prefetch.
            if(data != null) {
                PassportLog2.printLog("PsdkMobileLogin--->", String.valueOf(data));

                String securityPhone = PsdkJsonUtils.readString(data, "securityphone"); // 获取 securityPhone 字段
                manager.onPrefetchResult(45064, securityPhone, 1, callback, startTime);
            }else{
                manager.onPrefetchResult(45064, "", 1, callback, startTime);
            }


        }


    }

    /*
     * got callback after Cucc asynchronous for getting AccessCode
     * called by prefetchUnicom after prefetchBySimType
     */
    private class MobileNumberCallback extends Callback<JSONObject> {


        // startTime is inherited from MobileLoginManager_prefetchUnicom
        // callback is inherited from MobileLoginManager_prefetchUnicom
        final Callback callback;
        final long startTime;
        final MobileLoginManager manager;

        MobileNumberCallback(MobileLoginManager manager, Callback callback, long startTime) {
            this.manager = manager;
            this.callback = callback;
            this.startTime = startTime;
        }


        @Override
        public void onSuccess(JSONObject data) {
            if(data != null) {
                PassportLog2.printLog("PsdkMobileLogin--->", String.valueOf(data));

                JSONObject resultData = PsdkJsonUtils.readObj(data, "resultData"); // 解析Unicom返回值 mobile accessCode and resultCode
                String securityPhone = "";
                securityPhone = PsdkJsonUtils.readString(resultData, "mobile"); // 获取 mobile number 字段
                String accessCode = "";
                accessCode = PsdkJsonUtils.readString(resultData, "accessCode"); // 获取 access Code 字段
                String resultCode = "";
                resultCode = PsdkJsonUtils.readString(resultData, "resultCode"); // 获取 result code 字段
                // The access code is stored in LoginFlow before the result is reported, even when
                // it is empty.
                LoginFlow.get().setAccessCode(accessCode);
                manager.onPrefetchResult(45062, securityPhone, 2, callback, startTime);

            }else{
                manager.onPrefetchResult(45062, "", 2, callback, startTime);
            }

        }

    }

    /*
     * got callback after Ctcc asynchronous for getting accessCode
     * called by prefetchTelecom after prefetchBySimType
     */

    private class DataNumberCallback extends Callback<JSONObject> {


        // startTime is inherited from MobileLoginManager_prefetchTelecom
        // callback is inherited from MobileLoginManager_prefetchTelecom
        final Callback callback;
        final long startTime;
        final MobileLoginManager manager;

        DataNumberCallback(MobileLoginManager manager, Callback callback, long startTime) {
            this.manager = manager;
            this.callback = callback;
            this.startTime = startTime;
        }


        @Override
        public void onSuccess(JSONObject data) {
            if(data != null) {
                PassportLog2.printLog("PsdkMobileLogin--->", String.valueOf(data));

                JSONObject dataObj = PsdkJsonUtils.readObj(data, "data"); // 解析返回值 data obj
                String resultCode = PsdkJsonUtils.readString(dataObj, "result"); // 获取 data obj 的 result字段
                String mobileNumber = PsdkJsonUtils.readString(dataObj, "number"); //获取 data obj 的 mobile number字段
                String accessCode = PsdkJsonUtils.readString(dataObj, "accessCode"); //访问code
                // As with Unicom, the access code is stored before onPrefetchResult runs, even
                // when it is empty.
                LoginFlow.get().setAccessCode(accessCode);
                manager.onPrefetchResult(45073, mobileNumber, 3, callback, startTime);//保存电信取号信息

            }else{
                manager.onPrefetchResult(45073, "", 3, callback, startTime);
            }

        }

    }

    /*
     * got callback after Cmcc asynchronous
     * called by after authorizeMobile
     */

    private class TokenLoginCallback extends Callback<JSONObject> {


        // startTime is inherited from MobileLoginManager_authorizeMobile
        // callback is inherited from MobileLoginManager_authorizeMobile
        // presenter is inherited from MobileLoginManager_authorizeMobile
        // simType is inherited from MobileLoginManager_authorizeMobile
        final Callback callback;
        final ThirdLoginContract.Presenter presenter;
        final long startTime;
        final int simType;
        final MobileLoginManager manager;

        TokenLoginCallback(MobileLoginManager manager,int simType, Callback callback, ThirdLoginContract.Presenter presenter, long startTime) {
            this.manager = manager;
            this.simType = simType;
            this.callback = callback;
            this.presenter = presenter;
            this.startTime = startTime;
        }


        @Override
        public void onSuccess(JSONObject data) {
            PassportLog.d("PsdkMobileLogin--->", data == null ? "null" : "***");
            String token = PsdkJsonUtils.readString(data, "token");
            // This field holds the pingbackType that authorizeMobile passed in. A value of 1 hands
            // the raw token to callback on the UI thread, and any other value logs in through the
            // presenter.
            if (simType == 1) {    // log in android UI
                CommonUtils2.runOnUiThread(new TokenLoginRunnable(this, token));
            } else {    // try to log in
                manager.loginWithToken(token, presenter, startTime);
            }

        }
    }

    /*
     * Android UI
     * called by TokenLoginCallback.onSuccess to support login on Android UI
     */
    private class TokenLoginRunnable implements Runnable {

        final TokenLoginCallback outer;
        final String token;

        TokenLoginRunnable(TokenLoginCallback outer, String token) {
            this.outer = outer;
            this.token = token;
        }

        @Override
        public void run() {
            // A null callback means the token is dropped without notice.
            if (outer.callback != null) {
                outer.callback.onSuccess(token);
            }
        }

    }

    /*
     * Got the carrier token
     * called by the authorize callbacks to log in with the presenter
     */
    private void loginWithToken(String mobileToken, ThirdLoginContract.Presenter presenter1, long mobileAuthorizeStart) {

        long startServerAuthorise = System.currentTimeMillis();
        // This is the time in milliseconds since the carrier authorize started. A start of 1000
        // and a current time of 1250 logs "250@mobileAuthorize2".
        long costMobileAuthorize2Login = startServerAuthorise - mobileAuthorizeStart;
        PassportLog2.printLog("PsdkMobileLogin--->",costMobileAuthorize2Login + "@mobileAuthorize2");

        // The token itself is never logged, only whether it is null.
        PassportLog2.printFormattedLog("PsdkMobileLogin--->","mobileLoginCallback:", mobileToken == null ? "null" : "***");

        // Without a presenter the token is dropped after the log line.
        if (presenter1 != null) {
            presenter1.doMobileSdkLogin(mobileToken);
        } else{
            PassportLog2.printLog("PsdkMobileLogin--->","presenter1 = null");

        }

    }

    /*
     * got callback after Cucc asynchronous
     * called by after authorizeUnicom
     */
    private class AccessTokenCallback extends Callback<JSONObject> {


        // startTime is inherited from MobileLoginManager_authorizeUnicom
        // callback is inherited from MobileLoginManager_authorizeUnicom
        // presenter is inherited from MobileLoginManager_authorizeUnicom
        // simType is inherited from MobileLoginManager_authorizeUnicom
        final Callback callback;
        final ThirdLoginContract.Presenter presenter;
        final long startTime;
        final int simType;
        final MobileLoginManager manager;

        AccessTokenCallback(MobileLoginManager manager,int simType, Callback callback, ThirdLoginContract.Presenter presenter, long startTime) {
            this.manager = manager;
            this.simType = simType;
            this.callback = callback;
            this.presenter = presenter;
            this.startTime = startTime;
        }


        @Override
        public void onSuccess(JSONObject data) {
            PassportLog.d("PsdkMobileLogin--->", data == null ? "null" : "***");
            // The Unicom token is nested at resultData.access_token.
            JSONObject resultData = PsdkJsonUtils.readObj(data, "resultData");
            String token = PsdkJsonUtils.readString(resultData, "access_token");
            // The split works the same way as in TokenLoginCallback.
            if (simType == 1) {    // log in android UI
                CommonUtils2.runOnUiThread(new AccessTokenRunnable(this, token));
            } else {    // try to log in
                manager.loginWithToken(token, presenter, startTime);
            }

        }

    }

    /*
     * Android UI
     * called by AccessTokenCallback.onSuccess to support login on Android UI
     */
    private class AccessTokenRunnable implements Runnable {

        final AccessTokenCallback outer;
        final String token;

        AccessTokenRunnable(AccessTokenCallback outer, String token) {
            this.outer = outer;
            this.token = token;
        }

        @Override
        public void run() {
            if (outer.callback != null) {
                outer.callback.onSuccess(token);
            }
        }

    }

    /*
     * got callback after Ctcc asynchronous
     * called by after authorizeTelecom
     */

    private class ResponseTokenCallback extends Callback<JSONObject> {


        // startTime is inherited from MobileLoginManager_authorizeTelecom
        // callback is inherited from MobileLoginManager_authorizeTelecom
        // presenter is inherited from MobileLoginManager_authorizeTelecom
        // simType is inherited from MobileLoginManager_authorizeTelecom
        final Callback callback;
        final ThirdLoginContract.Presenter presenter;
        final long startTime;
        final int simType;
        final MobileLoginManager manager;

        ResponseTokenCallback(MobileLoginManager manager,int simType, Callback callback, ThirdLoginContract.Presenter presenter, long startTime) {
            this.manager = manager;
            this.simType = simType;
            this.callback = callback;
            this.presenter = presenter;
            this.startTime = startTime;
        }


        @Override
        public void onSuccess(JSONObject data) {
            PassportLog.d("PsdkMobileLogin--->", data == null ? "null" : "***");
            JSONObject responseData = PsdkJsonUtils.readObj(data, "responseData"); // 解析返回值 responseData obj
            String resultCode = PsdkJsonUtils.readString(responseData, "accessToken"); // 获取 responseData obj 的 accessToken 字段
            String token = resultCode;
            // The split works the same way as in TokenLoginCallback.
            if (simType == 1) {    // log in android UI
                CommonUtils2.runOnUiThread(new ResponseTokenRunnable(this, token));
            } else {    // try to log in
                manager.loginWithToken(token, presenter, startTime);
            }

        }
    }

    /*
     * Android UI
     * called by ResponseTokenCallback.onSuccess to support login on Android UI
     */
    private class ResponseTokenRunnable implements Runnable {

        final ResponseTokenCallback outer;
        final String token;

        ResponseTokenRunnable(ResponseTokenCallback outer, String token) {
            this.outer = outer;
            this.token = token;
        }

        @Override
        public void run() {
            if (outer.callback != null) {
                outer.callback.onSuccess(token);
            }
        }

    }

    /*
     * Android UI
     * called by onPrefetchResult to support login on Android UI
     */
    private class CallbackSuccessRunnable implements Runnable {

        final MobileLoginManager manager;
        final String number;
        final Callback callback;

        CallbackSuccessRunnable(MobileLoginManager manager, Callback callback, String number) {
            this.manager = manager;
            this.number = number;
            this.callback = callback;
        }

        @Override
        public void run() {
            // callback is non-null here because onPrefetchResult checks it before posting.
            callback.onSuccess(number);

        }

    }

    /*
     * Android UI
     * called by onPrefetchResult to support login on Android UI
     */
    private class FailCallbackRunnable implements Runnable {

        final MobileLoginManager manager;
        final Callback callback;

        FailCallbackRunnable(MobileLoginManager manager, Callback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onFail(null);

        }

    }

    // called by every prefetch callback with the prefetched phone number
    private void onPrefetchResult(int pingbackType, String mobilePhone, int simType, Callback callback, long mobilePrefetchStart) {

        // For example, a prefetch started at 5000 that returns at 5320 logs 320ms.
        long mobileCost = System.currentTimeMillis() - mobilePrefetchStart;
        PassportLog2.printLog("PsdkMobileLogin--->","cost time is : "+ mobileCost + "ms@prefetchMobilePhone2");

        // A null or empty number counts as failure and sends the A11 pingback with simType as
        // text.
        boolean isPrefetchSuccess = !CommonUtils2.isEmpty(mobilePhone);
        if (!isPrefetchSuccess) {
            PassportPingback.sendMobileLoginPingback(String.valueOf(simType), "A11");
        }

        PassportLog2.printFormattedLog("PsdkMobileLogin--->","isPrefetchSuccess is ", isPrefetchSuccess);
        if (pingbackType != 45073) { // the telecom prefetch (45073) skips setPrefetchDone
            PassportHelper.setPrefetchDone(isPrefetchSuccess);
        }

        // enable callback
        if (isPrefetchSuccess) {
            // Only the stored number gets the prefix, so 13800000000 is saved as "+86 13800000000"
            // while the callback receives the bare number.
            LoginFlow.get().setSecurityphone("+86 " + mobilePhone); // assamble the phone number
            if (callback != null) {
                // Both outcomes are posted to the UI thread, whatever thread the carrier SDK
                // answered on.
                CommonUtils2.runOnUiThread(new CallbackSuccessRunnable(this, callback, mobilePhone));
            }
        }else{
            if (callback != null) {
                CommonUtils2.runOnUiThread(new FailCallbackRunnable(this, callback));

            }
        }
    }





}
