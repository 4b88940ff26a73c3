/*
 * Decides whether fingerprint quick login or finger pay may use FIDO or keystore, by combining an
 * SDK-level enable flag, stored switches and a live device check. checkSupportFidoOrKeystore runs
 * its gates in order and returns false at the first one that fails. Only when all gates pass does
 * it record on PBLoginMgr whether FIDO is enabled. checkPhoneSupportFinger examines API level,
 * permission, hardware and enrolled fingerprints; on any failure it clears the stored FIDO and
 * keystore switches and reports a reason through PBPingback.
 */
package com.iqiyi.psdk.base.utils;

import app.util.PassportLog2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import passport.core.PassportApi2;
import com.iqiyi.psdk.base.login.PBLoginMgr;

public class PBFingerSDKLoginHelper {
    private static final String TAG = "PBFingerSDKLoginHelper";

    public static void saveFingerLoginAvailableSign(boolean sign){
        // Stored as a boolean in the shared passport preferences; the getter returns false until
        // it is saved.
        PassportApi2.basecore().saveKeyValue("KEY_FINGER_ALREADY_REGISTER", sign, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean getFingerLoginAvailableSign(){
        return PassportApi2.basecore().getValue("KEY_FINGER_ALREADY_REGISTER", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean checkSupportFidoOrKeystore() {
        // The no-argument form takes the quick-login branch.
        return checkSupportFidoOrKeystore(true);
    }

    public static boolean checkSupportFidoOrKeystore(boolean isOpenLogin) {
        boolean supportFidoOrKeystore = false;

        // This early return and the ones below leave PBLoginMgr's FIDO flag untouched.
        if (!PassportApi2.client().sdkLogin().isFingerLoginEnable()) {
            PassportLog2.printLog(TAG, "figner login enable is false");
            return supportFidoOrKeystore;
        }

        if (isOpenLogin) {
            // 是否打开快速登录开关
            if (!PBSpUtil.isFingerLoginEnable()) {
                PassportLog2.printLog(TAG, "finger login switch is off");
                return supportFidoOrKeystore;
            }
        } else {
            // 是否打开指纹支付开关
            if (!PBSpUtil.isOpenFingerPay()) {
                PassportLog2.printLog(TAG, " finger pay switch is off");
                return supportFidoOrKeystore;
            }
        }
        if (!checkPhoneSupportFinger()){
            PassportLog2.printLog(TAG, "phone not support finger");
            return supportFidoOrKeystore;
        }
        // 指纹开关打开，开始区别
        boolean openFidoLogin = PBSpUtil.isOpenFidoLogin();
        // The finger pay path counts only the FIDO switch and ignores keystore. On the login path
        // FIDO wins when on; otherwise the keystore switch decides and FIDO is marked off.
        // Example: FIDO off and keystore on gives true with FIDO disabled.
        if (!isOpenLogin) {
            PBLoginMgr.getInstance().setFidoEnable(openFidoLogin);
            supportFidoOrKeystore = openFidoLogin;
        } else {
            boolean openKeystoreLogin = PBSpUtil.isOpenKeystoreLogin();
            if(openFidoLogin){
                supportFidoOrKeystore = true;
                PBLoginMgr.getInstance().setFidoEnable(true);
            } else {
                supportFidoOrKeystore = openKeystoreLogin;
                PBLoginMgr.getInstance().setFidoEnable(false);
            }
        }
        return supportFidoOrKeystore;
    }

    public static boolean checkPhoneSupportFinger() {
        boolean hasFingerLogin = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 no FingerprintManager query is made and reason '0' is reported.
            resetFingerLogin();
            PBPingback.sendFingerPingback("0");
            PassportLog2.printLog(TAG, "finger_login_disable because of version < 6.0");
            return hasFingerLogin;
        } else {
            Context context = PassportApi2.app();

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                resetFingerLogin();
                PBPingback.sendFingerPingback("5");
                PassportLog2.printLog(TAG, "finger_login_disable because of no permission");
                return hasFingerLogin;
            } else {
                boolean isHardwareDetected = false;
                boolean hasFinger = false;
                FingerprintManager fingerPrintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                // Each query is guarded separately, so an exception counts as false for that check
                // only.
                try {
                    isHardwareDetected = fingerPrintManager.isHardwareDetected();
                } catch (Exception e) {
                    PassportLog2.printLog(TAG, e.getMessage());
                }
                try {
                    hasFinger = fingerPrintManager.hasEnrolledFingerprints();
                } catch (Exception e) {
                    PassportLog2.printLog(TAG, e.getMessage());
                }

                // Only one reason is reported: missing hardware ('3') takes precedence over no
                // enrolled fingerprint ('7').
                if (!isHardwareDetected) {
                    PBPingback.sendFingerPingback("3");
                } else if (!hasFinger) {
                    PBPingback.sendFingerPingback("7");
                }

                if (isHardwareDetected && hasFinger) {
                    hasFingerLogin = true;
                } else {
                    resetFingerLogin();
                    PassportLog2.printLog(TAG, "finger_login_disable because of phone dont has finger hardware or not has a finger");
                }
            }
        }
        return hasFingerLogin;
    }

    /**
     * Runs on each failing branch of checkPhoneSupportFinger, turning both stored login switches
     * off before that method returns false.
     */
    public static void resetFingerLogin() {
        PBSpUtil.setOpenFidoLogin(false);
        PBSpUtil.setOpenkeysotreLogin(false);
        // 如果检测到指纹不可用，则清除全局指纹状态判断时间
        PBSpUtil.setCheckFingerTime(0);
    }

}
