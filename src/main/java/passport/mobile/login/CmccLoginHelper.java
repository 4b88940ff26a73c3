/*
 * Starts the two CMCC one-tap requests through AuthnHelper: fetching phone info before login, and
 * requesting a login token. Both read the app ID and key from SdkConstantsHolder's resolved
 * constants. Each request passes a TokenListener that carries the start time and the caller's
 * callback, and the SDK answers through that listener.
 */
package passport.mobile.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import passport.core.SdkConstantsHolder;
import app.util.PassportLog2;

// methods in CMCC login
public class CmccLoginHelper {
	// ###############################################################
	private static String getCmccAppId(){
		// The constants are resolved again on every call, so each request reads the values current
		// at that moment.
		return SdkConstantsHolder.getInstance().resolveConstants().psdkCmccAppID;
	}

	private static String getCmccAppKey(){
		return SdkConstantsHolder.getInstance().resolveConstants().psdkCmccAppKey;
	}
	// ###############################################################

	// 中国移动一键登录
	public static void authorizeMobile(Context context, final Callback<JSONObject> callback){
		// The timestamp is stored in the listener with the callback so the SDK's answer can be
		// tied back to when the request began.
		long mobileAuthorizeStart = System.currentTimeMillis();
        TokenListener tokenListener = new CmccLoginAuthListener(mobileAuthorizeStart,callback);
		AuthnHelper authnHelper =AuthnHelper.getInstance(context);
		authnHelper.loginAuth(getCmccAppId(), getCmccAppKey(), tokenListener);

	}

	public static void prefetchMobileNumber(Context context, Callback<JSONObject> callback) {
        long mobilePrefetchStart = System.currentTimeMillis();

        AuthnHelper authnHelper = AuthnHelper.getInstance(context);

        TokenListener phoneInfoListener = new CmccPhoneInfoListener(mobilePrefetchStart, callback);
        // From API 23 (Android 6.0), READ_PHONE_STATE is granted at runtime, so it is checked
        // before asking the SDK for phone info. Earlier versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                PassportLog2.printLog("CmccHelper---> ", "prefetchMobile 用户未授权READ_PHONE_STATE");
                // Without the permission, the listener completes at once with a null result and
                // getPhoneInfo is never called.
                phoneInfoListener.onGetTokenComplete(null);
            } else {
                authnHelper.getPhoneInfo(getCmccAppId(), getCmccAppKey(), phoneInfoListener);
            }
        } else {
            authnHelper.getPhoneInfo(getCmccAppId(), getCmccAppKey(), phoneInfoListener);
        }
    }

}
