/*
 * Drives the Unicom two-step one-tap login through UniAuthHelper. getAccesscode prefetches the
 * number, and getToken exchanges that access code for a login token. Public entry points run the
 * request directly on the main looper and otherwise post a Runnable to the UI thread. Both steps
 * take the app ID and key from SdkConstantsHolder. Any Exception from the SDK call is caught and
 * reported to the callback through deliverResult.
 */
package passport.mobile.login;

import android.content.Context;
import android.os.Looper;

import com.unicom.xiaowo.login.UniAuthHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import passport.core.SdkConstantsHolder;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;
import app.util.PassportLog2;

// methods in Unicom Login
public class CuccLoginHelper {
    // get CUCC_APP_KEY
    private static String getCuccAppKey(){
        return SdkConstantsHolder.getInstance().resolveConstants().psdkCuccAppKey;
    }

    // get CUCC_APP_ID
    private static String getCuccAppId(){
        return SdkConstantsHolder.getInstance().resolveConstants().psdkCuccAppID;
    }

    // 联通一键登录 获取accesscode消息
    static void requestAccessCode(Context context, final Callback<JSONObject> callback) {
        try{
            // UniAuthHelper is looked up per call with the given context. The result arrives
            // through CuccAccessCodeListener.
            UniAuthHelper.getInstance(context).getAccesscode(getCuccAppId(), getCuccAppKey(),  new CuccAccessCodeListener(callback));

        }catch(Exception aE){
            // Only the exception message is logged here, not the stack.
            PassportLog2.printFormattedLog("CUCCLogin","getMobilePhone:%s",aE.getMessage());
            // The error path still ends in onSuccess. The caller learns of the failure only from
            // the object it receives.
            deliverResult(callback,"");
        }
    }

    /**
     * 预取号 async
     *
     * @param context
     */
    public static void prefetchUnicomNumber(Context context, final Callback<JSONObject> callback) {
        // Requests made on the main thread go straight to the SDK. Requests from other threads are
        // moved to the UI thread first.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            requestAccessCode(context, callback);
        } else {
            CommonUtils2.runOnUiThread(new CuccLoginRunnable(context, callback));
        }
    }

    // 联通一键登录 获取token消息
    static void requestToken(Context context, String accessCode, final Callback<JSONObject> callback) {
        try{
            // accessCode is the value returned by the prefetch step and is passed to getToken
            // unchanged.
            UniAuthHelper.getInstance(context).getToken(getCuccAppId(), getCuccAppKey(), accessCode, new CuccTokenListener(callback));
        }catch(Exception aE){
            // Unlike requestAccessCode, this catch logs nothing itself. deliverResult logs the
            // null result and passes null to onSuccess.
            CuccLoginHelper.deliverResult(callback, null);
        }
    }

    private static void deliverResult(Callback<JSONObject> callback, String result) {
        // The raw result string is logged before it is parsed.
        PassportLog2.printLog("CUCCLogin", result);

        if (callback!=null) {
            JSONObject jsonObject = null;
            try {
                // a missing result is delivered as a null object
                if (result != null) {
                    // A result that is not valid JSON throws here. It is logged and leaves
                    // jsonObject null.
                    jsonObject = new JSONObject(result);
                }
            } catch (JSONException ex) {
               ExceptionLogger.logException(ex);
            }
            // onSuccess is the only path to the callback, whether the SDK call succeeded or not.
            callback.onSuccess(jsonObject);
        }
    }
    /**
     * 联通一键登录，使用预取号获取的元数据，拉取网络授权页
     *
     * @param context
     * @param token
     */
    public static void authorizeUnicom(Context context, final String token, final Callback<JSONObject> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            requestToken(context, token, callback);
        } else {
            CommonUtils2.runOnUiThread(new CuccTokenRunnable(context, token, callback));
        }
    }

}
