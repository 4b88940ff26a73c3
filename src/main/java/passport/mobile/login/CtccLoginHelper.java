/*
 * Drives the CTCC two-step one-tap login through CtAuth. A pre-code request prefetches the number,
 * then a network authorization uses the access code from that step. Public entry points run the
 * request directly when called on the main looper and otherwise post a Runnable to the UI thread.
 * Each request first initializes CtAuth with the ID and key from SdkConstantsHolder. An
 * IllegalArgumentException from either step is logged and becomes a null result for the callback.
 */
package passport.mobile.login;

import android.content.Context;
import android.os.Looper;

import cn.com.chinatelecom.account.api.CtAuth;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import passport.core.SdkConstantsHolder;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;
import app.util.PassportLog2;

// methods in CTCC Login
public class CtccLoginHelper {
    // get CTCC_APP_KEY
    private static String getCtccAppKey(){
        return SdkConstantsHolder.getInstance().resolveConstants().psdkCtccAppKey;
    }

    // get CTCC_APP_ID
    private static String getCtccAppId(){
        return SdkConstantsHolder.getInstance().resolveConstants().psdkCtccAppID;
    }

    // 中国电信一键登录 获取元数据消息
    static void requestPreCode2(Context context, final Callback<JSONObject> callback) {
        try{

            // init runs before each request, so neither step depends on the other having
            // initialized the SDK.
            CtAuth.getInstance().init(context, getCtccAppId(), getCtccAppKey(), null);
            CtAuth.getInstance().requestPreCode(null, new CtccPreCodeListener(callback));

        }catch(IllegalArgumentException e){
            ExceptionLogger.logException("CTCCLogin--->",e);
            // The failure still reaches the caller, as a null JSONObject through onSuccess rather
            // than through onFail.
            CtccLoginHelper.deliverResult(callback, null);
        }
    }

    /**
     * 预取号 async
     *
     * @param context
     */
    public static void prefetchTelecomNumber(Context context, final Callback<JSONObject> callback) {
        // Comparing loopers tells whether the caller is on the main thread. Only in that case is
        // the request made synchronously here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            requestPreCode2(context, callback);
        } else {
            CommonUtils2.runOnUiThread(new CtccLoginRunnable(context, callback));
        }
    }

    private static void deliverResult(Callback<JSONObject> callback, String result) {
        PassportLog2.printLog("CTCCLogin--->", result);

        // A null callback means the result is only logged.
        if (callback != null) {
            JSONObject jsonObject = null;
            try {
                // a missing result is delivered as a null object
                if (result != null) {
                    jsonObject = new JSONObject(result);
                }
            } catch (JSONException ex) {
                ExceptionLogger.logException("CTCCLogin--->",ex);
            }
            // onSuccess is called even when result is null or fails to parse. In both cases it
            // receives null, so callers must treat a null object as failure.
            callback.onSuccess(jsonObject);
        }
    }

    // 中国电信一键登录，使用预取号获取的元数据，拉取网络授权页
    static void requestNetworkAuth2(Context context, final String preCode, final Callback<JSONObject> callback){

        try{

            CtAuth.getInstance().init(context, getCtccAppId(), getCtccAppKey(), null);
            // The access code is masked as *** in the log. Only a missing code is shown as null.
            PassportLog2.printFormattedLog("CTCCLogin--->","accessCode:%s",preCode == null ? "null" : "***");
            CtAuth.getInstance().requestNetworkAuth(preCode, null, new CtccNetworkAuthListener(callback));

        }catch(IllegalArgumentException e){
            PassportLog2.printFormattedLog("CTCCLogin--->","login:%s",e.getMessage());
            CtccLoginHelper.deliverResult(callback, null);
        }

    }
    // 电信一键登录，使用预取号获取的元数据，拉取网络授权页
    public static void authorizeTelecom(Context context, final String token, final Callback callback) {
        // token is the access code obtained from the pre-code step and is passed on to
        // requestNetworkAuth2 unchanged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            requestNetworkAuth2(context, token, callback);
        } else {
            CommonUtils2.runOnUiThread(new CtccNetworkAuthRunnable(context, token, callback));
        }
    }

}
