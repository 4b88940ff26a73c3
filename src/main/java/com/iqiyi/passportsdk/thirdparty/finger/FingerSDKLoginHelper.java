/*
 * Decides whether finger login or finger payment can be offered, and routes finger registration,
 * login and logout to RegisterManager. Eligibility is layered: checkSupportFidoOrKeystore checks
 * the client switch, plugin presence, a stored login or pay switch and checkPhoneSupportFinger,
 * then reads the stored FIDO and keystore support flags. Those checks also write shared state:
 * they record FIDO support through LoginManager2.setLoginInProgress, which matchFingerLogin later
 * reads. Whenever the device fails a hardware check, resetFingerLogin clears the stored support
 * flags. Failure reasons go through sendFingerPingback, which sends each reason's detailed report
 * only once while its preferences flag is set.
 */
package com.iqiyi.passportsdk.thirdparty.finger;

import com.velreren.baselib.utils.device.DeviceUtil;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.login.LoginManager2;
import app.util.ExceptionLogger;
import app.util.PassportLog2;
import app.util.PingbackSender;
import app.util.PassportSpStore;
import app.util.CommonUtils2;
import d.e.p.a.usercache.SharedPrefsUtils;

public class FingerSDKLoginHelper {

    public static final String TAG = "FingerSDKLoginHelper-->";

    /**
     * Null-tolerant failure dispatch: with no callback the result is dropped.
     */
    private static void callbackForFailed(RequestCallback requestCallback, String code, String reson) {
        if (requestCallback != null) {
            requestCallback.onFailed(code, reson);
        }
    }

    /**
     * 可以进行指纹引导的情况
     * 1.设备安全（有指纹，有锁屏密码）
     * 2.用户有绑定手机号
     *
     * @return true:可以满足下一步提示用户 。 false:不满足下一步提示用户
     */
    public static boolean checkCanGuideRegisterFigner() {
        // hasLogin is true when the stored phone is empty, so the result is true only with FIDO or
        // keystore support and a non-empty phone.
        boolean supportFidoOrKeystore = FingerSDKLoginHelper.checkSupportFidoOrKeystore();
        boolean hasLogin = CommonUtils2.isEmpty(PassportUtils.getUserPhone());
        return supportFidoOrKeystore && !hasLogin;
    }

    /**
     * 判断是否展示指纹的开关
     */
    public static boolean checkCanShowFingerSwitch() {
        // Same rule as the guide check, with no extra condition.
        return checkCanGuideRegisterFigner();
    }


    /**
     * a) user is log out
     * b) user uerid is empty
     * c) user binding phone is empty
     * d) check finger support switch off
     * e) share plugin not installed
     */
    public static boolean checkFingerSupportPay() {

        // Checks run cheapest first (login, user id, phone); only then comes the support check in
        // pay mode, which also needs the finger-pay switch.
        if (!PassportApi2.isLogin()) {
            PassportLog.d(TAG, " user is logout, so return");
            return false;
        }

        if (CommonUtils2.isEmpty(PassportUtils.getUserId())) {
            PassportLog.d(TAG, "user uerId is empty, so return");
            return false;
        }

        if (CommonUtils2.isEmpty(PassportUtils.getUserPhone())) {
            PassportLog.d(TAG, "user phone is empty , so return");
            return false;
        }

        // On a negative result a background recheck is scheduled at most once per minute, tracked
        // in the static lastCheckTime. For example, with lastCheckTime 0 the first failing call
        // schedules one, and a second failure 30000 ms later does not. The recheck runs the
        // login-mode check and, if that fails, checkSupportFingerType; the value returned now is
        // still this call's b.
        boolean b = checkSupportFidoOrKeystore(false);
        if (!b) {
            long currentTime = System.currentTimeMillis();
            //间隔1分钟才重新检测
            if ((currentTime - lastCheckTime) > 60000) {
                lastCheckTime = currentTime;
                PassportApi2.basecore().asyncPost(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkSupportFidoOrKeystore()) {
                            checkSupportFingerType();
                        }
                    }
                });
            }
        }

        PassportLog.d(TAG, "user support fido result : " + b);
        return b;
    }

    /**
     * Kept in memory only, so after a process restart the first failing pay check schedules a
     * recheck again.
     */
    private static long lastCheckTime;

    public static boolean checkIqiyiKeyStoreSwitch() {
        // The stored switch only counts on Android N (API 24) and above.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            return false;
        }
        return PassportSpUtils.isIqiyiKeystoreFingerLoginOpen();
    }

    /**
     * 登录SDK: 是否可以尝试：
     * 1.上次登录的时候保存了uid
     * 2.上次登录的时候保存了手机号
     */
    public static boolean checkLastuserUidAndPhoneNum() {
        //1.上次登录的时候保存了uid
        String uid = PassportUtil.getLastUserIdWhenLogout();
        // TextUtils.isEmpty treats null and empty alike, so a missing saved value also fails.
        if (TextUtils.isEmpty(uid)) {
            PassportLog.d(TAG, "uid is null , so return");
            return false;
        }

        //2.上次登录的时候保存了手机号
        String phone = PassportUtil.getUserPhoneWhenLogout();
        if (TextUtils.isEmpty(phone)) {
            PassportLog.d(TAG, "lastUserPhoneNum is null , so return");
            return false;
        }
        PassportLog.d(TAG, "lastUser uid and phoneNum is valiable");
        return true;
    }

    public static boolean checkPhoneSupportFinger() {

        // Each failing branch both clears stored support through resetFingerLogin and sends a
        // pingback reason; the order of checks decides which single reason a device reports.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            resetFingerLogin();
            sendFingerPingback("0");
            PassportLog2.printLog(TAG, "finger_login_disable because of version < 6.0");
            return false; //系统要求大于6才能有指纹
        }

        Context context = PassportApi2.app();
        // 0 is PackageManager.PERMISSION_GRANTED, so any other result means the permission is
        // missing.
        if (ContextCompat.checkSelfPermission(context, "android.permission.USE_FINGERPRINT") != 0) {
            resetFingerLogin();
            sendFingerPingback("5");
            PassportLog2.printLog(TAG, "finger_login_disable because of no permission");
            return false;  //无指纹权限
        }

        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        boolean hasFingerPrintHardware = false;
        if (fingerprintManager != null) {
            // Runtime exceptions from the fingerprint service are logged and leave the flag false,
            // so the check fails instead of crashing; the same holds for the enrollment query
            // below.
            try {
                hasFingerPrintHardware = fingerprintManager.isHardwareDetected();
            } catch (RuntimeException e) {
                ExceptionLogger.logException(e);
            }
        }

        boolean hasEnrolled = false;
        if (fingerprintManager != null) {
            try {
                hasEnrolled = fingerprintManager.hasEnrolledFingerprints();
            } catch (RuntimeException e) {
                ExceptionLogger.logException(e);
            }
        }
        // The reasons are exclusive: missing hardware reports 3 even when nothing is enrolled, and
        // 7 is reported only when hardware exists.
        if (!hasFingerPrintHardware) {
            sendFingerPingback("3");
        } else if (!hasEnrolled) {
            sendFingerPingback("7");
        }

        if (hasFingerPrintHardware && hasEnrolled) {
            // Hardware plus an enrolled finger is not enough; a secure lock screen is also
            // required.
            boolean hasLock = FingerSelfKeytoreHelper.isDeviceSecure();
            if (!hasLock) {
                sendFingerPingback("111");
                PassportLog2.printLog(TAG, "device is not secure because of don't has lock screen secret code");
                resetFingerLogin();
                return false;
            }
            return true;
        }


        // Reached when hardware is missing or no finger is enrolled; the matching pingback was
        // already sent above.
        resetFingerLogin();
        PassportLog2.printLog(TAG, "finger_login_disable because of phone not has finger hardware or not has a finger");
        return false;
    }

    /**
     * Defaults to login mode.
     */
    public static boolean checkSupportFidoOrKeystore() {
        return checkSupportFidoOrKeystore(true);
    }

    /**
     * Refreshes the verify type from server and device with throttling. It gives up, clearing
     * support, when the phone, plugin, root state or stored switch rules finger login out;
     * otherwise it queries at most once per seven days since the stored check time.
     */
    public static void checkSupportFingerType() {
        if (!checkPhoneSupportFinger()) {
            PassportLog.d(TAG, "phone not support finger");
            return;
        }

        if (!PassportApi2.client().sdkLogin().isPassportPluginEnable()) {
            long time = PassportSpUtils.getLastCheckPassportPluginTime();
            // A zero time means never recorded, so the first miss only starts the clock. The
            // pingback goes out once seven days (604800000 ms, still within int range) have
            // passed, while the QoS pingback and reset happen on every miss.
            if (time == 0) {
                PassportSpUtils.setLastCheckPassportPluginInstalledTime(System.currentTimeMillis());
            } else if (System.currentTimeMillis() - time > (7 * 24 * 3600 * 1000)) {
                //phone FAlg not installed for 7 days , send pingback
                sendFingerPingback("2");
            }
            PingbackSender.sendQosPingback(0, "");
            resetFingerLogin();
            PassportLog.d(TAG, "finger_login_disable bacause of passport plugin not installed");
            return;
        }
        if (DeviceUtil.isJailBreak()) {
            resetFingerLogin();
            sendFingerPingback("4");
            PassportLog.d(TAG, "root device cant open finger login");
            return;
        }

        boolean isFingerLoginEnable = PassportSpUtils.isFingerLoginEnable();
        if (!isFingerLoginEnable) {
            resetFingerLogin();
            sendFingerPingback("6");
            PassportLog.d(TAG, "finger_login_enable switch off");
            return;
        }

        long now = System.currentTimeMillis();
        long lastCheckFingerTime = PassportSpUtils.getLastCheckFingerTime();
        // A stored time of 0 passes this check, since the current time is far more than seven days
        // past the epoch.
        if (now - lastCheckFingerTime < 7 * 24 * 3600 * 1000) {
            PassportLog.d(TAG, "check time is in 7 * 24 hours, so not check again");
            return;
        }

        RegisterManager.getInstance().queryServerAndLocalFingerVerifyType();
    }

    public static void guideRegisterLoginFinger(String app_id, RequestCallback requestCallback) {
        //如果服务器设置了支持FIDO则用FIDO,否则用KeyStore
        boolean fidoEnable = RegisterManager.getInstance().isFidoEnable();
        // 1 selects FIDO and 2 keystore; the same mapping recurs in the methods below.
        int verifyType = fidoEnable ? 1 : 2;

        RegisterManager.getInstance().preSetFinger(app_id, verifyType, requestCallback);
    }


    private static boolean isIqiyiFingerLoginAvailable() {
        // Type 3 marks the in-app keystore registration, and it counts only if a private key for
        // the user is also present.
        int userRegType = PassportSpUtils.getUserRegFingerType();
        boolean hasPrivateKey = FingerSelfKeytoreHelper.hasUserPrivateKey();
        return userRegType == 3 && hasPrivateKey;
    }

    /**
     * confirm 设置指纹
     */
    public static void confirmFingerLogin(String verfiySessionId, String payload, RequestCallback requestCallback) {
        //如果服务器设置了支持FIDO则用FIDO,否则用KeyStore
        boolean fidoEnable = RegisterManager.getInstance().isFidoEnable();
        int verifyType = fidoEnable ? 1 : 2;
        // The user id is the one saved at logout, not the current session's.
        String uid = PassportUtil.getLastUserIdWhenLogout();

        RegisterManager.getInstance().confirmFingerLogin(verfiySessionId, uid, verifyType, payload, requestCallback);
    }

    public static void confirmLoginByIqiyiFinger(String payload, String mobile, RequestCallback requestCallback) {
        String userId = PassportUtil.getLastUserIdWhenLogout();
        RegisterManager.getInstance().confirmLoginByIqiyiFinger(userId, mobile, payload, requestCallback);
    }

    public static void delKey() {
        RegisterManager.getInstance().delFinger();
        // Both local flags are cleared right after the deletion request, whatever its outcome.
        saveFingerLoginAvailableSign(false);
        setLocalFingerAvailed(false);
    }

    public static void saveFingerLoginAvailableSign(boolean available) {
        SharedPrefsUtils.putBoolean("KEY_FINGER_ALREADY_REGISTER", available, "com.iqiyi.passportsdk.SharedPreferences");
        // Setting true also marks the local flag available; setting false leaves the local flag as
        // it is, which is why delKey clears it separately.
        if (available) {
            setLocalFingerAvailed(true);
        }
    }

    public static boolean getFingerLoginAvailableSign() {
        return PassportSpStore.getFingerLoginAvailableSign();
    }

    /**
     * 是否可以使用指纹登录
     */
    public static boolean matchFingerLogin() {
        // Gates run in order: local flag, registered sign, support check, then saved uid and
        // phone. The support check must run before the final step because it stores FIDO support
        // in LoginManager2, which that step reads.
        if (!isLocalFingerAvailed()) {
            PassportLog.d(TAG, "user already checked finger failed, so cant login by finger");
            return false;
        }
        boolean fingerLoginAvailable = getFingerLoginAvailableSign();
        if (!fingerLoginAvailable) {
            PassportLog.d(TAG, "current finger is not useful, cant login by finger");
            return false;
        }

        boolean supported = checkSupportFidoOrKeystore();
        if (!supported) {
            PassportLog.d(TAG, "requestFingerLogin not enable ");
            return false;
        }

        String uid = PassportUtil.getLastUserIdWhenLogout();
        if (TextUtils.isEmpty(uid)) {
            PassportLog.d(TAG, "uid is null , so return");
            return false;
        }
        String phone = PassportUtil.getUserPhoneWhenLogout();
        if (TextUtils.isEmpty(phone)) {
            PassportLog.d(TAG, "lastUserPhoneNum is null , so return");
            return false;
        }

        boolean fidoAvailable = true;
        // isLoginInProgress here holds the FIDO support value stored by the check above. Without
        // FIDO, only a type 3 registration adds conditions, namely the keystore switch (Android N
        // and above) and a user private key; any other type stays available.
        if (!LoginManager2.getInstance().isLoginInProgress()) { //fido enable
            //如果没有开启FIDO，判断iqiyi指纹是否可用
            if (PassportSpUtils.getUserRegFingerType() == 3) { //服务器标识是 qiyi key store
                boolean iqiyiFingerEnable = checkIqiyiKeyStoreSwitch();//存在开关
                boolean hasKey = FingerSelfKeytoreHelper.hasUserPrivateKey(); //存在uid的私钥
                if (!iqiyiFingerEnable || !hasKey) {
                    fidoAvailable = false;
                }
            }
        }
        return fidoAvailable;
    }

    public static void requestFingerLogin(String mobile, String verifySessionId, RequestCallback requestCallback) {
        // Resets the flow flag first so an earlier in-app keystore attempt does not carry over;
        // preIqiyiFingerLogin sets it back to true.
        LoginFlow.get().setIqiyiFingerFlow(false);

        boolean fidoEnable = RegisterManager.getInstance().isFidoEnable();
        // The in-app keystore path is taken only when FIDO is off and a type 3 registration with a
        // private key exists; verifySessionId is not passed on that path.
        if (!fidoEnable && isIqiyiFingerLoginAvailable()) {
            preIqiyiFingerLogin(mobile, requestCallback);
            return;
        }

        int verifyType = fidoEnable ? 1 : 2;

        RegisterManager.getInstance().requestFingerLogin(mobile, verifySessionId, verifyType, requestCallback);
    }

    private static void preIqiyiFingerLogin(String mobile, RequestCallback requestCallback) {
        LoginFlow.get().setIqiyiFingerFlow(true);
        RegisterManager.getInstance().preIqiyiFingerLogin(mobile, requestCallback);
    }

    public static void setLoginFinger(String verfiySessionId, int isFinger, RequestCallback requestCallback) {
        boolean fidoEnable = RegisterManager.getInstance().isFidoEnable();
        int verifyType = fidoEnable ? 1 : 2;
        // isFinger 2 forces FIDO, type 1, even when the server FIDO flag is off.
        if (isFinger == 2) {
            verifyType = 1;
        }
        RegisterManager.getInstance().setLoginFinger(verifyType, verfiySessionId, isFinger, requestCallback);
    }

    public static void turnOnFingerLogin(String app_id, RequestCallback requestCallback) {
        String cookie = PassportUtils.getAuthcookie();
        RegisterManager.getInstance().turnOnFingerLogin(cookie, app_id, requestCallback);
    }

    /**
     * forLogin picks the stored switch: the login switch for true, the finger-pay switch for
     * false. Pay mode returns FIDO support alone, while login mode accepts FIDO or, failing it,
     * keystore. Both modes record FIDO support in LoginManager2.setLoginInProgress before
     * returning, but the early returns leave that value unchanged.
     */
    public static boolean checkSupportFidoOrKeystore(boolean forLogin) {

        boolean fingerLoginEnable = PassportApi2.client().sdkLogin().isFingerLoginEnable();
        if (!fingerLoginEnable) {
            PassportLog2.printLog(TAG, "figner login enable is false");
            return false;
        }

        boolean isInstalled = PassportApi2.client().sdkLogin().isPassportPluginEnable();
        if (!isInstalled) {
            // A QoS pingback is sent on every call that finds the plugin missing.
            PingbackSender.sendQosPingback(0, "");
            PassportLog2.printLog(TAG, "share plugin is not installed");
            return false;
        }

        if (forLogin) {
            if (!PassportSpStore.isFingerLoginEnable()) {
                PassportLog2.printLog(TAG, "finger login switch is off");
                return false;
            }
        } else {
            if (!PassportSpStore.isOpenFingerPay()) {
                PassportLog2.printLog(TAG, " finger pay switch is off");
                return false;
            }
        }

        boolean isSupportFingerForPhone = checkPhoneSupportFinger();
        if (!isSupportFingerForPhone) {
            PassportLog2.printLog(TAG, "phone not support finger");
            return false;
        }
        boolean isSupportFido = PassportSpStore.isSupportFidoLogin();
        if (!forLogin) {
            LoginManager2.getInstance().setLoginInProgress(isSupportFido);
            PassportLog.d(TAG, "support fido result : " + isSupportFido);
            return isSupportFido;
        }
        boolean isSupportKeyStore = PassportSpStore.isSupportKeystoreLogin();

        if (isSupportFido) {
            LoginManager2.getInstance().setLoginInProgress(true);
            PassportLog.d(TAG, "support fido");
            return true;
        } else {
            LoginManager2.getInstance().setLoginInProgress(false);
            PassportLog.d(TAG, "is support keystore : " + isSupportKeyStore);
            return isSupportKeyStore;
        }
    }


    public static boolean isLocalFingerAvailed() {
        return PassportSpStore.isLocalFingerAvailed();
    }

    public static void setLocalFingerAvailed(boolean value) {
        PassportSpStore.setLocalFingerAvailed(value);
    }

    /**
     * Clears both stored support flags, so later support checks fail until they are set again, and
     * zeroes the stored check time.
     */
    public static void resetFingerLogin() {
        PassportSpStore.setSupportFidoLogin(false);
        PassportSpStore.setSupportKeysotreLogin(false);
        PassportSpStore.setCheckFingerTime(0);
    }

    public static void logoutFinger(RequestCallback requestCallback) {
        // The stored keystore switch picks the path: when on, the in-app key is turned off;
        // otherwise logout runs as FIDO (1) or keystore (2) according to the server FIDO flag.
        boolean openIqiyiLogin = PassportSpUtils.isIqiyiKeystoreFingerLoginOpen(); //服务器标记
        //当前走qiyi keystore流程，就要走qiyi key 删除流程
        if (openIqiyiLogin) {
            RegisterManager.getInstance().turnOffFingerLogin(requestCallback);
        } else {//走fido的关闭流程
            boolean fidoEnable = RegisterManager.getInstance().isFidoEnable();
            int verifyType = fidoEnable ? 1 : 2;
            RegisterManager.getInstance().logoutFinger(verifyType, requestCallback);
        }

    }

    public static void regIqiyiKeystore(String app_id, String payload, RequestCallback requestCallback) {
        RegisterManager.getInstance().regIqiyiKeystore(app_id, payload, requestCallback);
    }

    public static void preRegIqiyiKeystore(String app_id, RequestCallback requestCallback) {
        RegisterManager.getInstance().preRegIqiyiKeystore(app_id, requestCallback);
    }

    public static void preFingerForPay(String app_id, RequestCallback requestCallback) {
        boolean fidoEnable = RegisterManager.getInstance().isFidoEnable();
        if (!fidoEnable) {
            // Finger pay needs FIDO; without it the callback gets an empty code and reason.
            callbackForFailed(requestCallback, "", "");
            return;
        }
        // Uses FIDO verify type 1, with the extra 2 passed to the four-argument preSetFinger
        // overload.
        RegisterManager.getInstance().preSetFinger(app_id, 1, 2, requestCallback);
    }

    public static void saveShowFingerDialogAlready(boolean already) {
        PassportSpStore.saveShowFingerDialogAlready(already);
    }

    public static boolean isShowFingerDialogAlready() {
        return PassportSpStore.isShowFingerDialogAlready();
    }

    /**
     * usc defaults to "0".
     */
    public static void sendFingerPingback(String reason) {
        sendFingerPingback(reason, "0");
    }

    public static void sendFingerPingback(String reason, String usc) {
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        // The QoS pingback goes out on every call except reason 2, before and regardless of
        // deduplication.
        if (!"2".equals(reason)) {
            PingbackSender.sendQosPingback(3, "");
        }
        //同一类的错误只报一次(针对同一个设置)
        String sign = "psdk_finger_has_send_" + reason;
        boolean alreadySent = SharedPrefsUtils.getBoolean(sign, false, "com.iqiyi.passportsdk.SharedPreferences");
        if (alreadySent) {
            return;
        }
        SharedPrefsUtils.putBoolean(sign, true, "com.iqiyi.passportsdk.SharedPreferences");

        // The report carries user id, OS, agent type, app version, device id and type, the reason
        // and usc as query parameters.
        StringBuilder sb = new StringBuilder("http://pingback.example/v5/yhy/ffail")
                .append("?").append("pu=").append(PassportUtils.getUserId())
                .append("&os=").append(CommonUtils2.getOSVersionInfo())
                .append("&agenttype=").append(PassportApi2.getter().getAgentType())
                .append("&appver=").append(CommonUtils2.getVersionName(PassportApi2.app()))
                .append("&device_id=").append(CommonUtils2.getQyId())
                .append("&device_type=").append(CommonUtils2.getDeviceType())
                .append("&freason=").append(reason)
                .append("&usc=").append(usc);

        PassportApi2.client().pingback(String.valueOf(sb));
    }

}
