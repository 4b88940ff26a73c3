/*
 * Static checks that combine the SDK client's enable and hide flags, ThirdLoginStrategy switches
 * and SDK or app presence to decide which third-party login and import options to offer.
 */
package app.login.qr;

import android.content.Context;

import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;

import passport.core.PassportApi2;
import app.util.CommonUtils2;

public class ThirdLoginChecker {
    public static boolean isWxLoginAvailable(Context context, boolean checkInstalled) {
        // Both the client flag and the strategy switch must hold; only then does checkInstalled
        // decide whether the install check is applied.
        final boolean enabled = PassportApi2.client().sdkLogin().isWxLoginEnable() && ThirdLoginStrategy.showWxSdkLogin();

        if (!enabled) {
            return false;
        }

        if (checkInstalled) {
            return isWxInstalled(context);
        } else {
            return true;
        }
    }

    public static boolean isQqLoginAvailable(Context context) {
        // Needs QQ login enabled plus either the SDK path (strategy shows it and the SDK is
        // usable) or the web path; e.g. an unusable SDK with web login shown still gives true.
        return PassportApi2.client().sdkLogin().isQQLoginEnable() && ((ThirdLoginStrategy.showQQSdkLogin() && PassportApi2.client().sdkLogin().isQQSdkEnable(context)) || ThirdLoginStrategy.showQQWebLogin());
    }

    public static boolean canImportQqAccount(Context context) {
        return !PassportApi2.client().sdkLogin().hideQQImportAccount() && PassportApi2.client().sdkLogin().isQQSdkEnable(context);
    }

    public static boolean canImportQqInfo(Context context) {
        return !PassportApi2.client().sdkLogin().hideQQImportInfo() && PassportApi2.client().sdkLogin().isQQSdkEnable(context);
    }

    public static boolean isQqSdkLoginAvailable(Context context) {
        // Unlike isQqLoginAvailable, the web-login switch does not count here.
        return PassportApi2.client().sdkLogin().isQQLoginEnable() && ThirdLoginStrategy.showQQSdkLogin() && PassportApi2.client().sdkLogin().isQQSdkEnable(context);
    }

    public static boolean isWeiboLoginAvailable(Context context) {
        // Same shape as the QQ check: enable flag plus either the SDK path or the web path.
        return PassportApi2.client().sdkLogin().isWeiboLoginEnable() && ((ThirdLoginStrategy.showWbSdkSdkLogin() && PassportApi2.client().sdkLogin().isWeiboSdkEnable(context)) || ThirdLoginStrategy.showWbWebLogin());
    }

    public static boolean isWeiboSdkLoginAvailable(Context context) {
        return PassportApi2.client().sdkLogin().isWeiboLoginEnable() && ThirdLoginStrategy.showWbSdkSdkLogin() && PassportApi2.client().sdkLogin().isWeiboSdkEnable(context);
    }

    public static boolean canImportWxAccount(Context context) {
        // Import is offered unless the client hides it, and only when isWechatInstalled is true.
        return !PassportApi2.client().sdkLogin().hideWxImportAccount() && CommonUtils2.isWechatInstalled(context);
    }

    public static boolean canImportWxInfo(Context context) {
        return !PassportApi2.client().sdkLogin().hideWxImportInfo() && CommonUtils2.isWechatInstalled(context);
    }

    public static boolean isWxInstalled(Context context) {
        return CommonUtils2.isWechatInstalled(context);
    }
}
