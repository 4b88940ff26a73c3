package com.iqiyi.psdk.base;

import passport.core.PassportApi2;
import android.text.TextUtils;

import com.iqiyi.passportsdk.internal.UserManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.constants.PBConst;
import com.iqiyi.psdk.base.login.PBLoginMgr;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Description: 其他模块调用PSDK常用工具类
 * PBUtil
 */
public class PBUtil {

    private static final String TAG = "PBUtil----> ";

    public static String getAuthcookie() {
        UserInfo user = PassportApi2.user();
        // Every getter below returns null while the user is not in LOGIN status.
        if (isLogin(user)) {
            return user.getLoginResponse().cookie_qencry;
        }
        return null;
    }

    public static String getUserId() {
        UserInfo user = PassportApi2.user();
        if (isLogin(user)) {
            return user.getLoginResponse().getUserId();
        }
        return null;
    }

    public static String getUserName() {
        UserInfo user = PassportApi2.user();
        if (isLogin(user)) {
            return user.getLoginResponse().uname;
        }
        return null;
    }

    public static String getUserIcon() {
        UserInfo user = PassportApi2.user();
        if (isLogin(user)) {
            return user.getLoginResponse().icon;
        }
        return null;
    }

    public static String getUserPhone() {
        UserInfo user = PassportApi2.user();
        if (isLogin(user)) {
            return user.getLoginResponse().phone;
        }
        return null;
    }

    public static String getUserPhoneAreaCode() {
        UserInfo user = PassportApi2.user();
        if (isLogin(user)) {
            return user.getLoginResponse().area_code;
        }
        return null;
    }

    public static String getUserEmail() {
        UserInfo user = PassportApi2.user();
        if (isLogin(user)) {
            return user.getLoginResponse().email;
        }
        return null;
    }

    /**
     * 判断用户vip是否有效
     *
     * @return true 有效；false 无效
     */
    public static boolean isVipValid() {
        UserInfo userInfo = PassportApi2.user();
        return isVipValid(userInfo);
    }

    public static boolean isVipValid(UserInfo userInfo) {
        // Read lock
        ReentrantReadWriteLock.ReadLock readLock = UserManager.getInstance().readLock();
        readLock.lock();
        String code;
        String type;
        String status;
        String surplus;
        try {
            // With no response or no vip block, all four stay null, which fails the code check, so
            // the result is false.
            if (userInfo.getLoginResponse() != null && userInfo.getLoginResponse().vip != null) {
                code = userInfo.getLoginResponse().vip.code;
                type = userInfo.getLoginResponse().vip.type;
                status = userInfo.getLoginResponse().vip.status;
                surplus = userInfo.getLoginResponse().vip.surplus;
            } else {
                code = null;
                type = null;
                status = null;
                surplus = null;
            }
        } finally {
            readLock.unlock();// Unlock
        }
        // Constants sit on the left of equals, so null fields give false instead of throwing.
        if (PBConst.CODE_A00000.equals(code) && "1".equals(type)
            && "1".equals(status) && isSurplusValid(surplus)) {
            return true;
        }
        return false;
    }

    /**
     * 判断vip是否有剩余天数（为空视为有效）
     *
     * @param surplus 剩余天数
     * @return true：有剩余或未设置；false：无剩余或无法解析
     */
    public static boolean isSurplusValid(String surplus) {
        // Empty or null counts as valid; "5" is valid, while "0", "-3" and unparsable text such as
        // "abc" are not.
        if (!TextUtils.isEmpty(surplus)) {
            try {
                if (Integer.parseInt(surplus) > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 判断用户是否登录
     *
     * @param userInfo 用户信息
     * @return true：已登录
     * false：未登录
     */
    public static boolean isLogin(UserInfo userInfo) {
        // userInfo must be non-null; a null argument throws NullPointerException.
        if (userInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
            return true;
        }
        return false;
    }

    /**
     * 设置账号登录类型
     *
     * @param loginType 登录类型
     */
    public static void setLoginType(int loginType) {
        PBLoginMgr.getInstance().setLoginType(loginType);
    }

    /**
     * 获取登录类型，请保证在主进程调用，否则返回-1。
     *
     * @return loginType
     */
    public static int getLoginType() {
        // Stays -1 outside the main process or if reading the type throws.
        int loginType = -1;
        try {
            if (!PassportApi2.isMainProcess()) {
                PassportLog2.printLog("isEmailActivite", "this IPassportAction can only access in main process");

            } else {
                loginType = PBLoginMgr.getInstance().getLoginType();
            }
        } catch (Exception e) {

        }
        return loginType;
    }

    public static boolean isNeedBindPhone() {
        // Callers must check login first, or this throws; a null or empty phone means binding is
        // needed.
        if (!PassportApi2.isLogin()) {
            throw new RuntimeException("please login first");
        }
        String phone = PassportApi2.user().getLoginResponse().phone;
        return TextUtils.isEmpty(phone);
    }

    public static String getSpNameUserId() {
        // Each logged-in user gets a separate preferences name with the user id appended; a null
        // id appends the text "null".
        return PassportApi2.isLogin() ? "com.iqiyi.passportsdk.SharedPreferences" + getUserId()
                : "com.iqiyi.passportsdk.SharedPreferences";
    }
}
