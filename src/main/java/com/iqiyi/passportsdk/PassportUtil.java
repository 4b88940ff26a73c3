/*
 * Static helpers that answer questions about the currently logged-in user, such as membership
 * type, state and deadlines, profile fields, feature switches and a few verification or login
 * URLs. Every user query starts from PassportApi2.user(). The main membership goes through
 * PassportUtils.isVipValid, the sport, fun and tennis memberships are read from their own
 * sub-objects of the login response, and all other membership types are looked up by v_type in the
 * mVipList list. Lookups in that list, and the sport, fun and tennis validity checks, hold
 * UserManager's shared read lock while they read.
 */
package com.iqiyi.passportsdk;

import android.net.Uri;

import com.iqiyi.passportsdk.internal.PsdkEncrypt;
import com.iqiyi.passportsdk.internal.UserManager;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import d.e.p.a.usercache.SharedPrefsUtils;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * All members are static, and the private constructor keeps the class from being instantiated; it
 * adds these queries on top of the inherited PassportUtils helpers.
 */
public class PassportUtil extends PassportUtils {

    /**
     * The comma separator matches the delimiter that getAllVipTypes writes between membership
     * types.
     */
    public static final String SPLIT = ",";
    public static final String TAG = "PassportUtil-->";

    private PassportUtil() {
    }

    /**
     * 4、20、21、23、25、27、29、31、33、35、37、39、41、43:白金
     */
    public static boolean isBaijinVip() {
        UserInfo userInfo = PassportApi2.user();
        // Any main membership that fails PassportUtils.isVipValid answers false, whatever its
        // v_type.
        if (!PassportUtils.isVipValid(userInfo)) {
            return false;
        }
        // Matching is by exact string, so a value such as "04" is not in the set and falls to
        // default, giving false.
        switch (userInfo.getLoginResponse().vip.v_type) {
            case "4":
            case "20":
            case "21":
            case "23":
            case "25":
            case "27":
            case "29":
            case "31":
            case "33":
            case "35":
            case "37":
            case "39":
            case "41":
            case "43":
                return true;
            default:
                return false;
        }
    }

    /**
     * 1、6、19、22、24、26、28、30、32、34、36、38、40、42、44:黄金
     */
    public static boolean isHuangjinVip() {
        UserInfo userInfo = PassportApi2.user();
        if (!PassportUtils.isVipValid(userInfo)) {
            return false;
        }
        // "1" is also in isMainlandVip's set and "6" also makes isTaiwanVip true, so one user can
        // pass several of these type checks at once.
        switch (userInfo.getLoginResponse().vip.v_type) {
            case "19":
            case "22":
            case "1":
            case "6":
            case "24":
            case "26":
            case "28":
            case "30":
            case "32":
            case "34":
            case "36":
            case "38":
            case "40":
            case "42":
            case "44":
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否为大陆会员：1、3、4、16
     */
    public static boolean isMainlandVip() {
        UserInfo userInfo = PassportApi2.user();
        if (!PassportUtils.isVipValid(userInfo)) {
            return false;
        }
        String vType = userInfo.getLoginResponse().vip.v_type;
        // These values overlap other checks: "4" is also platinum, "3" is isBaiyinVip and "16" is
        // isStudentVip.
        return "1".equals(vType) || "3".equals(vType) || "4".equals(vType) || "16".equals(vType);
    }

    /**
     * 主设备开关
     */
    public static boolean isOpenMasterDevice() {
        // The flag is read from shared preferences through the app context; the edit-phone,
        // edit-password and account-protection switches below all require it.
        return PassportSpUtils.isOpenMasterDevice(PassportApi2.app());
    }

    /**
     * 编辑手机开关
     */
    public static boolean isOpenEditPhone() {
        // 海外用户不可编辑手机
        return isOpenMasterDevice() &&
                PassportSpUtils.isOpenEditPhone(PassportApi2.app())
                && !PassportUtils.isOverseasUser();
    }

    /**
     * 修改密码开关
     */
    public static boolean isOpenEditPwd() {
        // Short-circuit evaluation skips the password-switch read entirely when the master device
        // switch is off.
        return isOpenMasterDevice() &&
                PassportSpUtils.isModPwdSwitch(PassportApi2.app());
    }

    /**
     * 获取验证码后缀地址
     */
    @Deprecated
    public static String getRegisterVcodeUrl(boolean isRegister) {
        return PsdkEncrypt.getImgVcodeUrl(isRegister);
    }

    /**
     * 获取短信验证码的Url地址
     */
    public static String getSendSmsVcodeUrl(boolean isRegister) {
        // The deprecated variants, this one and getPwdLoginVcodeUrl all delegate to the same
        // PsdkEncrypt call and pass their boolean through unchanged, so the register and seed
        // flags land in the same parameter.
        return PsdkEncrypt.getImgVcodeUrl(isRegister);
    }

    /**
     * 获取账密登陆验证码的Url地址
     */
    @Deprecated
    public static String getLoginVcodeUrl(boolean isNeedSeed) {
        return PsdkEncrypt.getImgVcodeUrl(isNeedSeed);
    }

    /**
     * 账号保护功能是否开启
     */
    public static boolean isOpenAccountProtect() {
        // Both the master device switch and the account-protection preference must be on.
        return isOpenMasterDevice() && PassportSpUtils
                .isOpenAccountProtect(PassportApi2.app());
    }

    /**
     * 获取用户得生日
     */
    public static String getBirthday() {
        // Returns "" rather than null when there is no user, the user is logged out, or the
        // birthday is absent, so callers can use the result directly; getGender follows the same
        // rule.
        UserInfo info = PassportApi2.user();
        if (info != null && PassportUtils.isLogin(info)) {
            UserInfo.LoginResponse response = info.getLoginResponse();
            if (response != null && response.birthday != null) {
                return response.birthday;
            }
        }
        return "";
    }

    /**
     * 获取用户的性别
     */
    public static String getGender() {
        UserInfo info = PassportApi2.user();
        if (info != null && PassportUtils.isLogin(info)) {
            UserInfo.LoginResponse response = info.getLoginResponse();
            if (response != null && response.gender != null) {
                return response.gender;
            }
        }
        return "";
    }

    /**
     * 获取用户账号
     */
    public static String getUserAccount() {
        // Delegates straight to the current UserInfo.
        return PassportApi2.user().getUserAccount();
    }

    /**
     * 绑定手机的H5地址
     */
    public static String getBindPhoneH5Url() {
        // Users with the mail-activated flag get the mail verification page, and everyone else
        // gets the set-phone page. Both URLs carry the current authcookie as a query parameter.
        if (isEmailActivite()) {
            return "https://m.portal.example/m5/security/verifyMail.html?isHideNav=1&f=MAIL_BINDPHONE_AUTHCOOKIE" +
                    "&authcookie=" + PassportUtils.getAuthcookie();
        } else {
            return "https://m.portal.example/m5/security/setPhone.html?isHideNav=1&f=MAIL_BINDPHONE_AUTHCOOKIE" +
                    "&authcookie=" + PassportUtils.getAuthcookie();
        }
    }

    /**
     * 扫码登录的二维码地址
     */
    public static Uri getLoginQrcodeURI(String qrcodeKey, String token, int action) {
        // Builds the query in a fixed order: agenttype, Code_type=0, token, then an optional
        // action.
        StringBuilder sb = new StringBuilder("http://passport.portal.example/apis/qrcode/token_login.action");
        sb.append("?agenttype=");
        sb.append(PassportApi2.getter().getAgentType());
        sb.append("&Code_type=0");
        sb.append("&token=");
        sb.append(token);
        // An action of 0 means "omit". For example, token "abc" with action 2 ends in
        // "&token=abc&action=2", while action 0 ends at "&token=abc".
        if (action != 0) {
            sb.append("&action=");
            sb.append(action);
        }
        // The plain URL is then handed to PsdkEncrypt together with qrcodeKey to produce the final
        // Uri.
        return PsdkEncrypt.getQrcodeURI(sb.toString(), qrcodeKey);
    }

    /**
     * 邮箱激活状态，只能在主进程读取
     */
    public static boolean isEmailActivite() {
        // Outside the main process this logs and answers false without reading preferences.
        if (!PassportApi2.isMainProcess()) {
            PassportLog.d("isEmailActivite", "this IPassportAction can only access in main process");
            return false;
        }
        // Reads the named preferences file and defaults to false when the key was never written.
        return SharedPrefsUtils.getBoolean("LOGIN_MAIL_ACTIVATED", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * 账号类型：普通、VIP、体育VIP、体育全站通、网球....
     */
    public static String getAllVipTypes() {
        UserInfo userInfo = PassportApi2.user();
        // Returns "" for a logged-out user before any lock is taken.
        if (!PassportUtils.isLogin(userInfo)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // The read lock covers both the iteration over mVipList and the private isVipValidByType
        // call, which depends on its caller holding the lock.
        ReentrantReadWriteLock.ReadLock readLock = UserManager.getInstance().readLock();
        readLock.lock();
        try {
            List<UserInfo.VipListBean> vipList = userInfo.getLoginResponse().mVipList;
            if (vipList != null) {
                for (UserInfo.VipListBean vipListBean : vipList) {
                    // Only memberships that pass the type "1" / status "1" / surplus check are
                    // listed.
                    if (PassportUtil.isVipValidByType(userInfo, vipListBean.v_type)) {
                        // Every accepted type is followed by a comma, which leaves one trailing
                        // comma to strip below.
                        sb.append(vipListBean.v_type).append(",");
                    }
                }
            }
        } finally {
            readLock.unlock();
        }

        // Drops the trailing comma. For example, valid types "18" and "14" build "18,14," (length
        // 6), and substring(0, 5) gives "18,14". An empty builder gives "".
        return !CommonUtils2.isEmpty(sb.toString()) ?
                sb.toString().substring(0, sb.length() - 1) : "";
    }

    /**
     * Lock-free counterpart of the public isVipValidByType, for callers that already hold the read
     * lock. Valid means type "1", status "1" and a surplus accepted by
     * PassportUtils.isSurplusValid.
     */
    private static boolean isVipValidByType(UserInfo userInfo, String vType) {
        if (CommonUtils2.isEmpty(vType)) {
            return false;
        }
        UserInfo.VipListBean info = getVipInfoByType(userInfo, vType);
        if (info == null) {
            return false;
        }
        return "1".equals(info.type) && "1".equals(info.status)
                && PassportUtils.isSurplusValid(info.surplus);
    }

    /**
     * 获取会员到期时间
     */
    public static String getVipDeadline() {
        // Returns null, not "", when the user is logged out or has no main vip object, so callers
        // must check for null; the sport, fun and tennis deadline getters follow the same rule.
        UserInfo info = PassportApi2.user();
        if (PassportUtils.isLogin(info) && info.getLoginResponse().vip != null) {
            return info.getLoginResponse().vip.deadline;
        }
        return null;
    }

    /**
     * 获取会员等级
     */
    public static String getVipLevel() {
        UserInfo info = PassportApi2.user();
        // Reads the response under the read lock and returns "" when either the response or its
        // vip object is absent.
        ReentrantReadWriteLock.ReadLock readLock = UserManager.getInstance().readLock();
        readLock.lock();
        try {
            UserInfo.LoginResponse response = info.getLoginResponse();
            return response != null && response.vip != null ? response.vip.level : "";
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 普通会员是否被暂停
     */
    public static boolean isVipSuspended() {
        UserInfo info = PassportApi2.user();
        // Status "0" (temporary) or "2" (permanent), so this equals isVipSuspendedNow() ||
        // isVipSuspendedForever().
        return PassportUtils.isLogin(info) && info.getLoginResponse().vip != null && ("0".equals(info.getLoginResponse().vip.status) || "2".equals(info.getLoginResponse().vip.status));
    }

    /**
     * 普通会员是否临时暂停
     */
    public static boolean isVipSuspendedNow() {
        UserInfo info = PassportApi2.user();
        // Only status "0" counts here.
        return PassportUtils.isLogin(info) && info.getLoginResponse().vip != null && "0".equals(info.getLoginResponse().vip.status);
    }

    /**
     * 点击"取消暂停"
     */
    public static void setVipSuspendNormal() {
        // Delegates to the inherited PassportUtils implementation.
        PassportUtils.setVipSuspendNormal();
    }

    /**
     * 普通会员是否永久暂停
     */
    public static boolean isVipSuspendedForever() {
        UserInfo info = PassportApi2.user();
        return PassportUtils.isLogin(info) && info.getLoginResponse().vip != null && "2".equals(info.getLoginResponse().vip.status);
    }

    /**
     * 普通会员是否已过期
     */
    public static boolean isVipExpired() {
        UserInfo info = PassportApi2.user();
        // Status "3" is not among the suspended values, so an expired membership never reports as
        // suspended.
        return PassportUtils.isLogin(info) && info.getLoginResponse().vip != null && "3".equals(info.getLoginResponse().vip.status);
    }

    /**
     * 普通会员是否为台湾地区VIP
     */
    public static boolean isTaiwanVip() {
        UserInfo userInfo = PassportApi2.user();
        // Requires a valid main membership whose v_type is exactly "6".
        return PassportUtils.isVipValid(userInfo) && "6".equals(userInfo.getLoginResponse().vip.v_type);
    }

    /**
     * 普通会员是否为白银会员
     */
    public static boolean isBaiyinVip() {
        UserInfo userInfo = PassportApi2.user();
        return PassportUtils.isVipValid(userInfo) && "3".equals(userInfo.getLoginResponse().vip.v_type);
    }

    /**
     * 普通会员是否为学生VIP
     */
    public static boolean isStudentVip() {
        UserInfo userInfo = PassportApi2.user();
        return PassportUtils.isVipValid(userInfo) && "16".equals(userInfo.getLoginResponse().vip.v_type);
    }

    /**
     * 是否设置密码
     */
    public static boolean isHasPassword(String pwdStatus) {
        // Throws a RuntimeException for a logged-out user instead of returning a value.
        if (!PassportApi2.isLogin()) {
            throw new RuntimeException("please login first");
        }
        // Any value other than "1", including null, counts as having a password.
        return !"1".equals(pwdStatus);
    }

    /**
     * 获取验证状态码
     */
    public static int getVerificationState() {
        // Delegates to the LoginManager singleton.
        return LoginManager.getInstance().getVerificationState();
    }

    /**
     * 获取体育会员到期时间
     */
    public static String getSportVipDeadline() {
        UserInfo info = PassportApi2.user();
        if (PassportUtils.isLogin(info) && info.getLoginResponse().sportVip != null) {
            return info.getLoginResponse().sportVip.deadline;
        }
        return null;
    }

    /**
     * 是否为体育VIP：type=1、status=1
     */
    public static boolean isSportVip() {
        UserInfo userInfo = PassportApi2.user();
        // The type, status and surplus check on the sportVip object runs under the read lock; the
        // v_type read below happens after the lock is released.
        if (!isSportVipValid(userInfo)) {
            return false;
        }
        return "14".equals(userInfo.getLoginResponse().sportVip.v_type);
    }

    /**
     * 体育全站通临时暂停
     */
    public static boolean isSportVIPSuspendedTem() {
        UserInfo info = PassportApi2.user();
        // Only status "0" counts as a temporary suspension.
        return PassportUtils.isLogin(info) && info.getLoginResponse().sportVip != null && "0".equals(info.getLoginResponse().sportVip.status);
    }

    public static String getSportVipSurplus() {
        UserInfo info = PassportApi2.user();
        // Returns the raw surplus string, or null when the user is logged out or has no sportVip
        // object.
        if (PassportUtils.isLogin(info) && info.getLoginResponse().sportVip != null) {
            return info.getLoginResponse().sportVip.surplus;
        }
        return null;
    }

    /**
     * 获取会员信息是否失败
     */
    public static boolean isGetVipFailed() {
        UserInfo userInfo = PassportApi2.user();
        // A logged-out user answers false, not true.
        if (!PassportUtils.isLogin(userInfo)) {
            return false;
        }
        UserInfo.Vip vip = userInfo.getLoginResponse().vip;
        UserInfo.TennisVip tennisVip = userInfo.getLoginResponse().tennisVip;
        // A code of "A00301" on either the main vip or the tennis vip marks the fetch as failed.
        // The sport and fun memberships are not consulted.
        if (vip != null && "A00301".equals(vip.code)) {
            return true;
        }
        return tennisVip != null && "A00301".equals(tennisVip.code);
    }

    /**
     * 体育全站通是否被暂停
     */
    public static boolean isSportVipSuspended() {
        UserInfo info = PassportApi2.user();
        // Status "0" or "2", so this covers both isSportVIPSuspendedTem and
        // isSportVipSuspendedForever.
        return PassportUtils.isLogin(info) && info.getLoginResponse().sportVip != null && ("0".equals(info.getLoginResponse().sportVip.status) || "2".equals(info.getLoginResponse().sportVip.status));
    }

    /**
     * 体育全站通是否永久暂停
     */
    public static boolean isSportVipSuspendedForever() {
        UserInfo info = PassportApi2.user();
        return PassportUtils.isLogin(info) && info.getLoginResponse().sportVip != null && "2".equals(info.getLoginResponse().sportVip.status);
    }

    /**
     * 体育全站通是否已过期
     */
    public static boolean isSportVipExpired() {
        UserInfo info = PassportApi2.user();
        // This variant also checks that the login response is non-null before reading sportVip.
        return PassportUtils.isLogin(info) && info.getLoginResponse() != null && info.getLoginResponse().sportVip != null && "3".equals(info.getLoginResponse().sportVip.status);
    }

    /**
     * 获取Fun会员到期时间
     */
    public static String getFunVipDeadline() {
        UserInfo info = PassportApi2.user();
        if (PassportUtils.isLogin(info) && info.getLoginResponse().funVip != null) {
            return info.getLoginResponse().funVip.deadline;
        }
        return null;
    }

    /**
     * 是否为Fun会员：type=1、status=1
     */
    public static boolean isFunVip() {
        UserInfo info = PassportApi2.user();
        // The type, status and surplus validity of funVip is checked under the lock, and then
        // v_type must be exactly "13".
        return isFunVipValid(info) && "13".equals(info.getLoginResponse().funVip.v_type);
    }

    /**
     * Fun会员是否临时暂停
     */
    public static boolean isFunVIPSuspendedTem() {
        UserInfo info = PassportApi2.user();
        return PassportUtils.isLogin(info) && info.getLoginResponse().funVip != null && "0".equals(info.getLoginResponse().funVip.status);
    }

    /**
     * Fun会员是否已过期
     */
    public static boolean isFunVipExpired() {
        UserInfo info = PassportApi2.user();
        return PassportUtils.isLogin(info) && info.getLoginResponse() != null && info.getLoginResponse().funVip != null && "3".equals(info.getLoginResponse().funVip.status);
    }

    /**
     * Fun会员是否被暂停
     */
    public static boolean isFunVipSuspended() {
        UserInfo info = PassportApi2.user();
        // Status "0" or "2", which combines the temporary and permanent fun-membership checks.
        return PassportUtils.isLogin(info) && info.getLoginResponse().funVip != null && ("0".equals(info.getLoginResponse().funVip.status) || "2".equals(info.getLoginResponse().funVip.status));
    }

    /**
     * Fun会员是否永久暂停
     */
    public static boolean isFunVipSuspendedForever() {
        UserInfo info = PassportApi2.user();
        return PassportUtils.isLogin(info) && info.getLoginResponse().funVip != null && "2".equals(info.getLoginResponse().funVip.status);
    }

    private static boolean isFunVipValid(UserInfo userInfo) {
        // The lock is taken before the try block, so the finally block only ever unlocks a lock
        // that was actually acquired.
        ReentrantReadWriteLock.ReadLock readLock = UserManager.getInstance().readLock();
        readLock.lock();
        String type = null;
        String status = null;
        String surplus = null;
        try {
            // The fields are copied into locals while the lock is held. If the response or funVip
            // is missing they stay null, and the final check returns false.
            UserInfo.LoginResponse response = userInfo.getLoginResponse();
            if (response != null && userInfo.getLoginResponse().funVip != null) {
                String code = userInfo.getLoginResponse().funVip.code;
                type = userInfo.getLoginResponse().funVip.type;
                status = userInfo.getLoginResponse().funVip.status;
                surplus = userInfo.getLoginResponse().funVip.surplus;
            }
        } finally {
            readLock.unlock();
        }
        // Evaluated after unlocking and using only the copied values, so type "1", status "1" and
        // a valid surplus must all come from the same locked read.
        return "1".equals(type) && "1".equals(status) && PassportUtils.isSurplusValid(surplus);
    }

    /**
     * Follows the same copy-under-lock pattern as isFunVipValid, applied to the sportVip object.
     */
    private static boolean isSportVipValid(UserInfo userInfo) {
        ReentrantReadWriteLock.ReadLock readLock = UserManager.getInstance().readLock();
        readLock.lock();
        String type = null;
        String status = null;
        String surplus = null;
        try {
            UserInfo.LoginResponse response = userInfo.getLoginResponse();
            if (response != null && userInfo.getLoginResponse().sportVip != null) {
                String code = userInfo.getLoginResponse().sportVip.code;
                type = userInfo.getLoginResponse().sportVip.type;
                status = userInfo.getLoginResponse().sportVip.status;
                surplus = userInfo.getLoginResponse().sportVip.surplus;
            }
        } finally {
            readLock.unlock();
        }
        return "1".equals(type) && "1".equals(status) && PassportUtils.isSurplusValid(surplus);
    }

    /**
     * 检测体育全站通是否自动续期
     */
    public static boolean isSportVipAutoRenew() {
        UserInfo info = PassportApi2.user();
        // Only an autoRenew value of exactly "1" counts as auto-renewing.
        return PassportUtils.isLogin(info) && info.getLoginResponse().sportVip != null
                && "1".equals(info.getLoginResponse().sportVip.autoRenew);
    }

    /**
     * 返回登出时的用户id
     */
    public static String getLastUserIdWhenLogout() {
        // Reads the value that PassportSpUtils kept from the last logout.
        return PassportSpUtils.getLastUserIdWhenLogout();
    }

    /**
     * 返回登出时的用户手机号码
     */
    public static String getUserPhoneWhenLogout() {
        return PassportSpUtils.getUserPhoneWhenLogout();
    }

    /**
     * 获取新设备验证的H5地址
     */
    public static String getNewDeviceH5Url() {
        // Combines the new-device token and email held by the LoginFlow singleton with the device
        // id. The token passes through CommonUtils2.encoding before it is appended.
        return "https://m.portal.example/m5/security/verifyMail.html?isHideNav=1&f=NEWDEVICE_VIAMAIL&token=" +
                CommonUtils2.encoding(LoginFlow.get().getNewdevice_token()) +
                "&deviceID=" +
                CommonUtils2.getQyId() +
                "&email=" +
                LoginFlow.get().getNewdevice_email();
    }

    /**
     * 获取登录页面图形验证码
     */
    public static String getPwdLoginVcodeUrl(boolean isNeedSeed) {
        return PsdkEncrypt.getImgVcodeUrl(isNeedSeed);
    }

    /**
     * 获取对应类型会员的到期时间
     */
    public static String getVipDeadlineByType(String type) {
        // Returns "" when no bean matches, which includes a logged-out user or an empty type. It
        // still returns null if the matching bean's deadline is null; the level and surplus
        // getters below behave the same way.
        UserInfo.VipListBean bean = getVipInfoByType(type);
        if (bean == null) {
            return "";
        }
        return bean.deadline;
    }

    /**
     * 获取对应类型会员的等级
     */
    public static String getVipLevelByType(String type) {
        UserInfo.VipListBean bean = getVipInfoByType(type);
        if (bean == null) {
            return "";
        }
        return bean.level;
    }

    /**
     * 获取对应类型会员的剩余时长
     */
    public static String getVipSurplusByType(String type) {
        UserInfo.VipListBean bean = getVipInfoByType(type);
        if (bean == null) {
            return "";
        }
        return bean.surplus;
    }

    /**
     * 获取对应 type 的 VipListBean，没有则返回 null
     *
     * @param type 会员类型
     */
    public static UserInfo.VipListBean getVipInfoByType(String type) {
        // An empty type returns null before the lock is taken.
        if (CommonUtils2.isEmpty(type)) {
            return null;
        }
        ReentrantReadWriteLock.ReadLock readLock = UserManager.getInstance().readLock();
        readLock.lock();
        try {
            UserInfo userInfo = PassportApi2.user();
            // The login check runs inside the lock, so the user state it sees is the same one the
            // scan below reads.
            if (!PassportUtils.isLogin(userInfo)) {
                return null;
            }
            List<UserInfo.VipListBean> vipList = userInfo.getLoginResponse().mVipList;
            if (vipList == null) {
                return null;
            }
            // A linear scan that returns the first bean whose v_type matches, so if the list holds
            // duplicates the earlier entry wins.
            for (int i = 0; i < vipList.size(); i++) {
                UserInfo.VipListBean bean = vipList.get(i);
                if (type.equals(bean.v_type)) {
                    return bean;
                }
            }
            return null;
        } finally {
            // The finally block releases the lock on every return path, including the early null
            // returns.
            readLock.unlock();
        }
    }

    /**
     * 获取对应 type 的 VipListBean，没有则返回 null；调用方需持有读锁
     *
     * @param userInfo 用户信息
     * @param type     会员类型
     */
    private static UserInfo.VipListBean getVipInfoByType(UserInfo userInfo, String type) {
        // Unlike the public overload, this one takes no lock and also guards against a null
        // userInfo.
        if (userInfo == null || CommonUtils2.isEmpty(type)) {
            return null;
        }
        if (!PassportUtils.isLogin(userInfo)) {
            return null;
        }
        List<UserInfo.VipListBean> vipList = userInfo.getLoginResponse().mVipList;
        if (vipList == null) {
            return null;
        }
        for (int i = 0; i < vipList.size(); i++) {
            UserInfo.VipListBean bean = vipList.get(i);
            if (type.equals(bean.v_type)) {
                return bean;
            }
        }
        return null;
    }


    /**
     * 对应类型会员是否有效：type=1、status=1
     */
    public static boolean isVipValidByType(String type) {
        if (CommonUtils2.isEmpty(type)) {
            return false;
        }
        // The lookup runs under the read lock, but the field checks below run after that lock has
        // been released.
        UserInfo.VipListBean info = getVipInfoByType(type);
        if (info == null) {
            return false;
        }
        return "1".equals(info.type) && "1".equals(info.status)
                && PassportUtils.isSurplusValid(info.surplus);
    }

    /**
     * 对应类型会员是否被暂停
     */
    public static boolean isVipSuspendedByType(String type) {
        UserInfo.VipListBean info = getVipInfoByType(type);
        if (info == null) {
            return false;
        }
        // Suspended means status "0" (temporary) or "2" (permanent); status "3" (expired) is
        // excluded.
        return type.equals(info.v_type) && ("0".equals(info.status) || "2".equals(info.status));
    }


    /**
     * 对应类型会员是否自动续费
     */
    public static boolean isVipAuthRenewByType(String type) {
        UserInfo.VipListBean bean = getVipInfoByType(type);
        if (bean == null) {
            return false;
        }
        // Only "1" counts as auto-renewing; a null autoRenew gives false.
        return "1".equals(bean.autoRenew);
    }

    /**
     * 对应类型会员是否已过期
     */
    public static boolean isVipExpiredByType(String type) {
        UserInfo.VipListBean bean = getVipInfoByType(type);
        if (bean == null) {
            return false;
        }
        // A missing bean gives false rather than treating an absent membership as expired.
        return "3".equals(bean.status);
    }

    /**
     * 获取 vip 状态
     *
     * @param type 会员类型
     */
    public static String getVipStatusByType(String type) {
        UserInfo.VipListBean bean = getVipInfoByType(type);
        if (bean == null) {
            return "";
        }
        // Returns "" when no bean matches, but may return null when a matching bean has no status.
        return bean.status;
    }

    /**
     * 对应类型会员是否临时暂停
     */
    private static boolean checkVipSuspendTemByType(String type) {
        // Because a missing bean yields "", an absent membership reports false here.
        return "0".equals(getVipStatusByType(type));
    }


    /**
     * 高级体育会员是否临时暂停
     */
    public static boolean isHighSportVIPSuspendedTem() {
        // The type "18" helpers below all go through the mVipList lookup, rather than a dedicated
        // sub-object like sportVip.
        return checkVipSuspendTemByType("18");
    }

    /**
     * 高级体育会员到期时间
     */
    public static String getHighSportVipDeadline() {
        return getVipDeadlineByType("18");
    }

    /**
     * 高级体育会员是否被暂停
     */
    public static boolean isHighSportVipSuspended() {
        return isVipSuspendedByType("18");
    }

    /**
     * 高级体育会员是否自动续期
     */
    public static boolean isHighSportVipAuthRenew() {
        return isVipAuthRenewByType("18");
    }

    /**
     * 高级体育会员是否已经过期
     */
    public static boolean isHighSportVipExpired() {
        return isVipExpiredByType("18");
    }

    /**
     * 网球会员到期时间
     */
    public static String getTennisVipDeadline() {
        UserInfo info = PassportApi2.user();
        if (PassportUtils.isLogin(info) && info.getLoginResponse().tennisVip != null) {
            return info.getLoginResponse().tennisVip.deadline;
        }
        return null;
    }

    /**
     * 网球会员是否被暂停：0临时暂停，2永久暂停
     */
    public static boolean isTennisVipSuspended() {
        UserInfo info = PassportApi2.user();
        // Status "0" or "2", so this covers both isTennisVIPSuspendedTem and
        // isTennisVipSuspendedForever.
        return PassportUtils.isLogin(info) && info.getLoginResponse().tennisVip != null && ("0".equals(info.getLoginResponse().tennisVip.status) || "2".equals(info.getLoginResponse().tennisVip.status));
    }

    /**
     * 网球会员是否永久暂停
     */
    public static boolean isTennisVipSuspendedForever() {
        UserInfo info = PassportApi2.user();
        return PassportUtils.isLogin(info) && info.getLoginResponse().tennisVip != null && "2".equals(info.getLoginResponse().tennisVip.status);
    }

    /**
     * 网球会员是否已过期
     */
    public static boolean isTennisVipExpired() {
        UserInfo info = PassportApi2.user();
        // Also checks the login response for null before reading tennisVip.
        return PassportUtils.isLogin(info) && info.getLoginResponse() != null && info.getLoginResponse().tennisVip != null && "3".equals(info.getLoginResponse().tennisVip.status);
    }

    /**
     * 网球会员是否被临时暂停
     */
    public static boolean isTennisVIPSuspendedTem() {
        UserInfo info = PassportApi2.user();
        return PassportUtils.isLogin(info) && info.getLoginResponse().tennisVip != null && "0".equals(info.getLoginResponse().tennisVip.status);
    }

    /**
     * 是否为网球会员：type=1、status=1
     */
    public static boolean isTennisVip() {
        UserInfo info = PassportApi2.user();
        // Passes only if the tennisVip object is valid and its v_type is exactly "7".
        return isTennisVipValid(info) && "7".equals(info.getLoginResponse().tennisVip.v_type);
    }

    /**
     * Follows the same copy-under-lock pattern as isFunVipValid, applied to tennisVip; a missing
     * object leaves the locals null, giving false.
     */
    private static boolean isTennisVipValid(UserInfo userInfo) {
        ReentrantReadWriteLock.ReadLock readLock = UserManager.getInstance().readLock();
        readLock.lock();
        String type = null;
        String status = null;
        String surplus = null;
        try {
            UserInfo.LoginResponse response = userInfo.getLoginResponse();
            if (response != null && userInfo.getLoginResponse().tennisVip != null) {
                String code = userInfo.getLoginResponse().tennisVip.code;
                type = userInfo.getLoginResponse().tennisVip.type;
                status = userInfo.getLoginResponse().tennisVip.status;
                surplus = userInfo.getLoginResponse().tennisVip.surplus;
            }
        } finally {
            readLock.unlock();
        }

        return "1".equals(type) && "1".equals(status) && PassportUtils.isSurplusValid(surplus);
    }
}
