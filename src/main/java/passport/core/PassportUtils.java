/*
 * Convenience readers over the current user from PassportApi2.user(), which works in any process.
 * Most getters return a field of the login response only while the user status is LOGIN and null
 * otherwise; getUserId returns an empty string instead. The VIP checks read the vip fields, and
 * isVipValid copies them under UserManager's read lock. Last-login and SNS login type helpers go
 * through LoginWayStore and LoginManager2.
 */
package passport.core;

import android.text.TextUtils;

import com.iqiyi.passportsdk.internal.UserManager;
import com.iqiyi.passportsdk.model.UserInfo;

import passport.login.LoginManager2;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;
import app.util.LoginWayStore;
import app.util.PassportLog2;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PassportUtils {

    public static final String TAG = "PBUtil-->";

    public static String getAuthcookie() {
        UserInfo userInfo = PassportApi2.user();
        return isLogin(userInfo) ? userInfo.getLoginResponse().cookie_qencry : null;
    }

    /**
     * @return 当前版本 SDK 核心库  登录类型
     */
    public static String getLastLoginTypeForSingleApp() {
        String lastLoginTypeStr = LoginWayStore.getLastLoginWay();

        // For a third-party last login the stored value is a numeric code mapped to one of three
        // fixed strings, e.g. "29" gives "login_last_by_wechat"; any other code or a non-numeric
        // value gives "". Otherwise a non-empty stored value is returned unchanged.
        if (LoginWayStore.isThirdLoginLast()) {
            try {
                int loginType = Integer.parseInt(lastLoginTypeStr);
                switch (loginType) {
                    case 4:
                        return "login_last_by_qq";
                    case 29:
                        return "login_last_by_wechat";
                    case 2:
                        return "login_last_by_sina";
                    default:
                        return "";
                }
            } catch (NumberFormatException ex) {
                PassportLog2.printLog(TAG, ex.getMessage());
                return "";
            }
        } else if (!CommonUtils2.isEmpty(lastLoginTypeStr)) {
            return lastLoginTypeStr;
        }
        return "";
    }

    public static int getLoginType() {
        // Stays -1 outside the main process or when the lookup throws a RuntimeException.
        int loginType = -1;
        try {
            if (!PassportApi2.isMainProcess()) {
                PassportLog2.printLog("isEmailActivite", "this IPassportAction can only access in main process");
            } else {
                loginType = LoginManager2.getInstance().getSnsLoginType();
            }
        } catch (RuntimeException e) {
            ExceptionLogger.logException(e);
        }
        return loginType;
    }

    public static String getSpNameUserId() {
        if (PassportApi2.isLogin()) {
            // Per-user preferences name: the base name with the user id appended while logged in,
            // the base name alone otherwise.
            return "com.iqiyi.passportsdk.SharedPreferences" + getUserId();
        }

        return "com.iqiyi.passportsdk.SharedPreferences";
    }

    /**
     * @return 当前版本 SDK 核心库 用户邮箱
     */
    public static String getUserEmail() {
        UserInfo userInfo = PassportApi2.user();
        return isLogin(userInfo) ? userInfo.getLoginResponse().email : null;
    }

    /**
     * @return 当前版本 SDK 核心库 用户头像
     */
    public static String getUserIcon() {
        UserInfo userInfo = PassportApi2.user();
        return isLogin(userInfo) ? userInfo.getLoginResponse().icon : null;
    }

    /**
     * @return 当前版本 SDK 核心库 用户id
     */
    public static String getUserId() {
        UserInfo userInfo = PassportApi2.user();
        // Returns "" rather than null when logged out.
        return isLogin(userInfo) ? userInfo.getLoginResponse().getUserId() : "";
    }

    /**
     * @return 当前版本 SDK 核心库 用户 名字
     */
    public static String getUserName() {
        UserInfo userInfo = PassportApi2.user();
        return isLogin(userInfo) ? userInfo.getLoginResponse().uname : null;
    }

    /**
     * @return 当前版本 SDK 核心库  电话号码
     */
    public static String getUserPhone() {
        UserInfo userInfo = PassportApi2.user();
        return isLogin(userInfo) ? userInfo.getLoginResponse().phone : null;
    }

    /**
     * @return 当前版本 SDK 核心库 如果有的话, 电话区号
     */
    public static String getUserPhoneAreaCode() {
        UserInfo userInfo = PassportApi2.user();
        return isLogin(userInfo) ? userInfo.getLoginResponse().area_code : null;
    }

    /**
     * @return 当前版本 SDK 核心库 个人签名
     */
    public static String getUserSelfIntro() {
        UserInfo userInfo = PassportApi2.user();
        return isLogin(userInfo) ? userInfo.getLoginResponse().self_intro : null;
    }

    public static boolean isLogin(UserInfo userInfo) {
        // Dereferences userInfo, so it must not be null.
        return userInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN;
    }

    public static boolean isNeedBindPhone() {
        if (PassportApi2.isLogin()) {
            return TextUtils.isEmpty(PassportApi2.user().getLoginResponse().phone);
        }
        // Calling this while logged out throws instead of returning a value.
        throw new RuntimeException("please login first");
    }

    /**
     * 是否为海外用户
     */
    public static boolean isOverseasUser() {
        UserInfo userInfo = PassportApi2.user();
        // Starts at true, so a logged-out user counts as overseas; a logged-in user with an empty
        // ptid does not.
        boolean ret = true;
        if (isLogin(userInfo)) {
            String ptid = userInfo.getLoginResponse().ptid;
            if (CommonUtils2.isEmpty(ptid)) return false;

            // 地区码为 "00" 或 "10" 时不算海外用户
            String region = ptid.substring(12, 14);
            // The region is the two characters at indexes 12 and 13 of ptid; any other region
            // keeps the result true.
            switch (region) {
                case "00":
                case "10": {
                    ret = false;
                    break;
                }
                default:
                    break;
            }
        }
        return ret;
    }

    public static boolean isSurplusValid(String type) {
        boolean valid = false;
        // Empty surplus counts as valid; otherwise it must parse to a positive number: "5" gives
        // true, "0" or "-1" gives false, and a NumberFormatException gives false.
        if (CommonUtils2.isEmpty(type)) return true;
        try {
            if (CommonUtils2.parseInt(type) > 0) return true;
        } catch (NumberFormatException ignore) {
        }
        return valid;
    }

    public static boolean isVipSuspendedNow() {
        UserInfo userInfo = PassportApi2.user();
        // Suspended means logged in with a vip object whose status is "0".
        return isLogin(userInfo) && userInfo.getLoginResponse().vip != null &&
                "0".equals(userInfo.getLoginResponse().vip.status);
    }

    public static boolean isVipValid() {
        return isVipValid(PassportApi2.user());
    }

    public static boolean isWebClient(String client) {
        return "pcw".equals(client)
                || "ios_h5".equals(client)
                || "android_h5".equals(client);
    }

    public static void setLoginType(int loginType) {
        LoginManager2.getInstance().setSnsLoginType(loginType);
    }

    public static void setVipSuspendNormal() {
        UserInfo userInfo = PassportApi2.user();
        // Only a suspended VIP is changed: status goes from "0" to "1" and the user is stored
        // again through setCurrentUser, which passes cacheToLocal false.
        if (!isVipSuspendedNow()) return;
        userInfo.getLoginResponse().vip.status = "1";
        PassportApi2.setCurrentUser(userInfo);
    }

    /**
     * VIP 是否有效
     */
    public static boolean isVipValid(UserInfo userInfo) {
        // Copies the vip fields under UserManager's read lock, so a writer holding the write lock
        // cannot change them midway, then decides outside the lock.
        ReentrantReadWriteLock.ReadLock readLock = UserManager.getInstance().readLock();
        String vip_code = null, vip_type = null, vip_status = null, vip_surplus = null;
        readLock.lock();
        try {
            if (userInfo.getLoginResponse() != null && userInfo.getLoginResponse().vip != null) {
                vip_code = userInfo.getLoginResponse().vip.code;
                vip_type = userInfo.getLoginResponse().vip.type;
                vip_status = userInfo.getLoginResponse().vip.status;
                vip_surplus = userInfo.getLoginResponse().vip.surplus;
            }
        } finally {
            readLock.unlock();
        }

        // True only when type and status are both "1" and surplus passes isSurplusValid; a missing
        // login response or vip leaves them null and gives false. Example: type "1", status "1",
        // surplus "" gives true.
        return "1".equals(vip_type) && "1".equals(vip_status) && isSurplusValid(vip_surplus);
    }

}
