/*
 * Reads and writes the gesture-lock state in SharedPreferences. That state covers error counters,
 * lock status, the gesture passport, server limits and master-device properties. Every key has
 * PayBaseInfoUtils.getUserId() appended when the call is made, so entries follow the current user.
 * The limits and device properties are saved as text and parsed back to ints, with -1 standing for
 * an empty entry. Some writes use the synchronous saveIntSync, saveSync and saveLongSync variants.
 */
package gesture.lock.cache;

import android.content.Context;

import app.log.Logger2;
import app.payinfo.PayBaseInfoUtils;
import com.iqiyi.basefinance.util.SharedPreferencesUtil;
import com.iqiyi.basefinance.util.BaseCoreUtil;

public class GestureLockStorage {

    /**
     * 存储验证错误次数
     */
    public static void saveVerifyErrorCount(Context context, int timesFlag) {
        Logger2.log("TESTDEBUG", "saveCurrentVerifyInputTimes");
        // Saved synchronously, so a getVerifyErrorCount that follows at once sees the new count.
        SharedPreferencesUtil.saveIntSync(context, "current_verify_error_count_key" + PayBaseInfoUtils.getUserId(), timesFlag);
    }

    /**
     * 获取验证错误次数
     */
    public static int getVerifyErrorCount(Context context) {
        Logger2.log("TESTDEBUG", "getCurrentVerifyInputTimes");
        return SharedPreferencesUtil.getInt(context, "current_verify_error_count_key" + PayBaseInfoUtils.getUserId(), 0);
    }

    /**
     * 存储修改错误次数
     */
    public static void saveModifyErrorCount(Context context, int timesFlag) {
        SharedPreferencesUtil.saveIntSync(context, "current_modify_error_count_key" + PayBaseInfoUtils.getUserId(), timesFlag);
    }

    /**
     * 获取修改错误次数
     */
    public static int getModifyErrorCount(Context context) {
        return SharedPreferencesUtil.getInt(context, "current_modify_error_count_key" + PayBaseInfoUtils.getUserId(), 0);
    }

    /**
     * 存储当前用户钱包的锁定状态
     *
     * @param lockStatus 锁定状态 true 为锁定
     */
    public static void saveLockStatus(Context context, boolean lockStatus) {
        SharedPreferencesUtil.save(context, "lock_status_key" + PayBaseInfoUtils.getUserId(), lockStatus);
    }

    /**
     * 获取当前用户钱包的锁定状态
     *
     * @return 默认返回false
     */
    public static boolean isLocked(Context context) {
        // Shares its key with saveLockStatusFlag, so whichever of the two savers ran last sets the
        // result.
        return SharedPreferencesUtil.get(context, "lock_status_key" + PayBaseInfoUtils.getUserId(),false);
    }

    /**
     * 存储手势密码passport
     */
    public static void saveGesturePassport(Context context, String gesturePassport) {
        SharedPreferencesUtil.save(context, "gesture_passport_key" + PayBaseInfoUtils.getUserId(), gesturePassport, false);
    }


    /**
     * 获取手势密码passport
     */
    public static String getGesturePassport(Context context) {
        return SharedPreferencesUtil.get(context, "gesture_passport_key" + PayBaseInfoUtils.getUserId(), "");
    }

    /**
     * 存储switch开关控制手势锁的状态，lockFlag 为 1 时锁定
     */
    public static void saveLockStatusFlag(Context context, int lockFlag) {
        // Writes the same boolean key as saveLockStatus: a flag of 1 saves true, and any other
        // value, such as 0 or 2, saves false.
        SharedPreferencesUtil.save(context, "lock_status_key" + PayBaseInfoUtils.getUserId(), lockFlag == 1);
    }

    /**
     * 获取主账号所在设备设置
     *
     * @return 未设置时返回 -1
     */
    public static int getPrimaryAccountMasterDeviceSetting(Context context) {
        // A null context returns -1 without touching preferences, the same value as an unset
        // entry.
        if (context == null) return -1;
        String masterDeviceSetting = SharedPreferencesUtil.get(context, "primary_account_master_device_setting" + PayBaseInfoUtils.getUserId(), "");
        if (BaseCoreUtil.isEmpty(masterDeviceSetting)) {
            return -1;
        }
        // Stored text that is not an integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(masterDeviceSetting);
    }

    /**
     * 获取主账号设备状态
     *
     * @return 未设置时返回 -1
     */
    public static int getPrimaryAccountMasterDeviceStatus(Context context) {
        if (context == null) return -1;
        String getPrimaryAccountMasterDeviceStatus = SharedPreferencesUtil.get(context, "primary_account_master_device_status" + PayBaseInfoUtils.getUserId(), "");
        if (BaseCoreUtil.isEmpty(getPrimaryAccountMasterDeviceStatus)) {
            return -1;
        }
        return Integer.parseInt(getPrimaryAccountMasterDeviceStatus);
    }

    /**
     * 获取当前的手势密码错误次数上限
     */
    public static int getMaxErrorCount(Context context) {
        // Unlike the getPrimaryAccount* readers, this one does not check for a null context before
        // reading.
        String maxErrorCount = SharedPreferencesUtil.get(context, "max_error_count_key" + PayBaseInfoUtils.getUserId(), "");
        if (BaseCoreUtil.isEmpty(maxErrorCount)) {
            return -1;
        }
        // A stored "5" unboxes to 5; text that is not numeric throws NumberFormatException.
        return Integer.valueOf(maxErrorCount);
    }

    /**
     * 获取主账号钱包设备状态
     *
     * @return 未设置时返回 -1
     */
    public static int getPrimaryAccountWalletMasterDeviceStatus(Context context) {
        if (context == null) return -1;
        String getPrimaryAccountWalletMasterDeviceStatus = SharedPreferencesUtil.get(context, "primary_account_wallet_master_device_status" + PayBaseInfoUtils.getUserId(), "");
        if (BaseCoreUtil.isEmpty(getPrimaryAccountWalletMasterDeviceStatus)) {
            return -1;
        }
        return Integer.parseInt(getPrimaryAccountWalletMasterDeviceStatus);
    }

    /**
     * The free-pass record time (the free-pass detection key FreePassTimeManager reads); 0 when none.
     */
    public static long getSavedTime(Context context) {
        return SharedPreferencesUtil.getLong(context, "record_free_pass_detection_time_key" + PayBaseInfoUtils.getUserId(), 0L);
    }

    /**
     * Stores the free-pass record time that FreePassTimeManager measures its window from.
     */
    public static void setFreePassTime(Context context, long time) {
        SharedPreferencesUtil.saveLongSync(context, "record_free_pass_detection_time_key" + PayBaseInfoUtils.getUserId(), time);
    }

    /**
     * Stores the wrong-input record time that ErrorInputTimeManager measures its window from.
     */
    public static void setErrorTime(Context context, long time) {
        SharedPreferencesUtil.saveLongSync(context, "record_error_input_detection_time_key" + PayBaseInfoUtils.getUserId(), time);
    }

    /**
     * Stores the lock limits of a query reply as text: the error count getMaxErrorCount reads and
     * the free-pass and error gaps (minutes) the time managers read.
     */
    public static void saveLockLimits(Context context, String maxErrorCount, String unvalidTime, String errorTime) {
        // An empty limit makes getMaxErrorCount return -1, and makes the matching time manager
        // return detect_params_error.
        SharedPreferencesUtil.saveSync(context, "max_error_count_key" + PayBaseInfoUtils.getUserId(), maxErrorCount);
        SharedPreferencesUtil.saveSync(context, "max_unvalid_time_key" + PayBaseInfoUtils.getUserId(), unvalidTime);
        SharedPreferencesUtil.saveSync(context, "max_error_time_key" + PayBaseInfoUtils.getUserId(), errorTime);
    }

    /**
     * Stores the wallet properties of a query reply as text for the getPrimaryAccount* readers.
     */
    public static void saveMasterDeviceProperties(Context context, int setting, int status, int walletStatus) {
        // The ints are stored as decimal text so that the readers' parseInt gets the same values
        // back; a stored -1 reads the same as an unset entry.
        SharedPreferencesUtil.saveSync(context, "primary_account_master_device_setting" + PayBaseInfoUtils.getUserId(), String.valueOf(setting));
        SharedPreferencesUtil.saveSync(context, "primary_account_master_device_status" + PayBaseInfoUtils.getUserId(), String.valueOf(status));
        SharedPreferencesUtil.saveSync(context, "primary_account_wallet_master_device_status" + PayBaseInfoUtils.getUserId(), String.valueOf(walletStatus));
    }
}
