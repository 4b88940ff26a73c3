/*
 * Static facade over the user account that the SDK manager supplies at class load. It forwards
 * account queries and the login, logout and bind actions, and routes page-open requests by label
 * prefix to a launcher supplied from outside. When the account is null, each getter returns a
 * fallback (empty string, false, 0, or true for the debug flag) and each action logs instead.
 * Client type and app version come from the account or package only inside the host package;
 * outside it they are fixed strings.
 */
package app.payinfo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.log.Logger2;
import app.sdk.PackageUtils;
import app.sdk.SdkManager;
import app.sdk.api.Launcher;
import app.sdk.api.UserAccount;
import app.sdk.launch.LaunchOptions;

import java.io.UnsupportedEncodingException;

public class PayBaseInfoUtils {
    /**
     * Read once when the class initializes and never reassigned, so a null account keeps every
     * member below on its fallback.
     */
    private static UserAccount baseInfo = SdkManager.getInstance().getAccount();
    /**
     * Set only through setWebHandler and null until then; while null, openPage opens nothing for
     * labels carrying either scheme prefix.
     */
    private static Launcher webHandler;

    public static void setWebHandler(Launcher web){
        webHandler = web;
    }

    public static void logout(Activity context) {
        if (baseInfo != null) {
            baseInfo.logout(context);
        } else {
            Logger2.log("PayBaseInfoUtils", "changePhone failed");
        }
    }

    public static boolean isLogin() {
        if (baseInfo != null) {
            return baseInfo.isLoggedIn();
        }
        return false;
    }

    public static int getUserType() {
        if (baseInfo != null) {
            return baseInfo.getLoginType();
        }
        return 0;
    }

    /**
     * Outside the host package the result is a fixed client-type string. Inside it, the result is
     * the account's app key, the same value getDeviceToken returns.
     */
    public static String getClientType() {
        if (baseInfo != null) {
            if (!PackageUtils.isHostPackage(SdkManager.getInstance().context)) {
                return "MOBILE_ANDROID_IQIYI";
            } else {
                return baseInfo.getAppKey();
            }
        }

        return "";
    }

    /**
     * Inside the host package this is the versionName of the current package from the package
     * manager, or empty if NameNotFoundException is thrown. Outside it, a fixed version string is
     * returned.
     */
    public static String getAppVersion() {
        if (baseInfo != null) {
            if (!PackageUtils.isHostPackage(SdkManager.getInstance().context)) {
                return "10.1.5";
            } else {
                Context ctx = SdkManager.getInstance().context;
                try {
                    return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    return "";
                }
            }
        }

        return "";
    }

    /**
     * The device id the wallet requests send: the finance SDK's device id.
     */
    public static String getDeviceId() {
        return com.iqiyi.basefinance.api.utils.PayBaseInfoUtils.getQiyiId();
    }

    public static String getDfp() {
        if (baseInfo != null) {
            return baseInfo.getDfp();
        }

        return "";
    }

    public static String getUserName() {
        if (baseInfo != null) {
            return baseInfo.getUserName();
        }
        return "";
    }

    public static String getUserPhone() {
        if (baseInfo != null) {
            return baseInfo.getUserPhone();
        }

        return "";
    }

    /**
     * Returns the account's app key, so it equals getClientType whenever the host package check
     * passes.
     */
    public static String getDeviceToken() {
        if (baseInfo != null) {
            return baseInfo.getAppKey();
        }

        return "";
    }

    public static String getUserIcon() {
        if (baseInfo != null) {
            return baseInfo.getUserIcon();
        }
        return "";
    }

    /**
     * These getters read account fields under other names: user sign is the uid, user id is the
     * session id, token is the channel and cookie is the nickname.
     */
    public static String getUserSign() {
        if (baseInfo != null) {
            return baseInfo.getUid();
        }
        return "";
    }

    public static String getUserId() {
        if (baseInfo != null) {
            return baseInfo.getSessionId();
        }
        return "";
    }

    public static String getUserToken() {
        if (baseInfo != null) {
            return baseInfo.getChannel();
        }

        return "";
    }

    public static String getUserCookie() {
        if (baseInfo != null) {
            return baseInfo.getNickname();
        }

        return "";
    }

    public static String getUserSecret() {
        if (baseInfo != null) {
            return baseInfo.getSecret();
        }

        return "";
    }

    public static String getPtid() {
        if (baseInfo != null) {
            return baseInfo.getPtid();
        }
        return "";
    }

    public static String getAgentType() {
        if (baseInfo != null) {
            return baseInfo.getAgentType();
        }
        return "";
    }

    /**
     * Returns the account's avatar URL value.
     */
    public static String getUserAgent() {
        if (baseInfo != null) {
            return baseInfo.getAvatarUrl();
        }
        return "";
    }

    /**
     * With no account this reports debug as true, while isLogin reports false.
     */
    public static boolean isDebug() {
        if (baseInfo != null) {
            return baseInfo.isDebug();
        }
        return true;
    }

    /**
     * Calls the single-argument login; loginUser uses the overload that also takes the fullscreen
     * flag.
     */
    public static void bindPhone(Activity activity) {
        if (baseInfo != null) {
            baseInfo.login(activity);
        } else {
            Logger2.log("PayBaseInfoUtils", "bindPhone failed");
        }
    }

    public static void loginUser(Activity activity, boolean fullscreen) {
        if (baseInfo != null) {
            baseInfo.login(activity, fullscreen);
        } else {
            Logger2.log("PayBaseInfoUtils", "loginUser failed");
        }
    }

    /**
     * Passes pid and da unchanged to the account's bind.
     */
    public static void toRegisterPage(Context context, String pid, String da) {
        if (baseInfo != null) {
            baseInfo.bind(context, pid, da);
        } else {
            Logger2.log("PayBaseInfoUtils", "toRegisterPage failed");
        }
    }

    /**
     * Null options or an empty label do nothing. A label with the first scheme prefix goes to the
     * launcher as a bare string, and an rn: label goes with the options' extras. Any other label
     * passes the whole options object to the launcher, or to the account's launch when no launcher
     * is set.
     */
    public static void openPage(Context context, LaunchOptions options) {
        if (options != null && !TextUtils.isEmpty(options.getLabel())) {
            if (options.getLabel().startsWith("iqiyi:")) {
                if (webHandler != null) {
                    webHandler.launch(context, options.getLabel());
                }
            } else if (options.getLabel().startsWith("rn:")) {
                if (webHandler != null) {
                    try {
                        // An UnsupportedEncodingException from this overload is only printed;
                        // nothing opens and the caller gets no signal.
                        webHandler.launch(context, options.getLabel(), options.getExtras());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (webHandler != null) {
                    webHandler.launch(context, options);
                } else {
                    // Only labels without a scheme prefix can reach the account fallback.
                    if (baseInfo != null) {
                        baseInfo.launch(context, options);
                    } else {
                        Logger2.log("PayBaseInfoUtils", "toWebview failed");
                    }
                }
            }
        }
    }
}
