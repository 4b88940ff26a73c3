/*
 * Static helpers that read and write gesture-lock and primary-account values in SharedPreferences.
 * Each key gets the current user's UID appended, so different users' values never share a key. The
 * max-error-time and unvalid-time keys match the gap keys that ErrorInputTimeManager and
 * FreePassTimeManager read through DetectDelegate, and they store minute counts as strings.
 */
package com.iqiyi.finance.security.gesturelock.utils;

import android.content.Context;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.SharedPreferencesUtil;

public class GestureLockLocalStorageDelegate {

    /**
     * 查询手势锁开启情况
     * @return true 开启 false 关闭
     */
    public static boolean getGestureLockStatus(Context context) {
        // Returns false when nothing has been stored for the current user.
        return SharedPreferencesUtil.get(context,"lock_status_key"
                + PayBaseInfoUtils.getUID(), false);
    }

    /**
     * 保存手势锁开启情况
     * @param status 1 开启，其他值关闭
     */
    public static void saveGestureLocktatus(Context context, int status) {
        // Only a status of 1 is stored as true; for example, 2 is stored as false.
        SharedPreferencesUtil.saveSync(context,"lock_status_key"
                + PayBaseInfoUtils.getUID(), status == 1 ? true:false );
    }

    /**
     * Writes the same key as the int overload, but takes the boolean directly.
     */
    public static void saveGestureLocktatus(Context context, boolean status) {
        SharedPreferencesUtil.saveSync(context,"lock_status_key"
                + PayBaseInfoUtils.getUID(), status);
    }

    /**
     * 保存手势密码至本地
     */
    public static void saveGestureLockPwd(Context context,String pwd){
        SharedPreferencesUtil.saveSync(context,"gesture_passport_key"
                + PayBaseInfoUtils.getUID(),pwd );
    }

    /**
     * 从本地获取手势密码
     */
    public static String getGestureLockPwd(Context context){
        return SharedPreferencesUtil.get(context,"gesture_passport_key"
                + PayBaseInfoUtils.getUID(), "");
    }

    /**
     * 保存当前验证输入错误次数
     */
    public static void saveCurrentVerifyInputTimes(Context context,int errorTimes){
        DbLog.d("TESTDEBUG", "saveCurrentVerifyInputTimes");
        // applyGestureLockStatus writes the stored maximum here when the lock is opened.
        SharedPreferencesUtil.saveIntSync(context, "current_verify_error_count_key"
                + PayBaseInfoUtils.getUID(), errorTimes);
    }

    /**
     * 返回当前验证输入错误次数
     */
    public static int getCurrentVerifyInputTimes(Context context){
        DbLog.d("TESTDEBUG", "getCurrentVerifyInputTimes");
        // Returns 0 when nothing has been stored yet.
        return SharedPreferencesUtil.getInt(context, "current_verify_error_count_key"
                + PayBaseInfoUtils.getUID(), 0);
    }

    public static void saveCurrentModifyInputTimes(Context context,int errorTimes){
        SharedPreferencesUtil.saveIntSync(context, "current_modify_error_count_key"
                + PayBaseInfoUtils.getUID(), errorTimes);
    }

    public static int getCurrentModifyInputTimes(Context context){
        return SharedPreferencesUtil.getInt(context, "current_modify_error_count_key"
                + PayBaseInfoUtils.getUID(), 0);
    }

    /**
     * 保存最大可错误输入手势密码次数
     */
    public static void saveMaxErrorCount(Context context,String maxErrorCount){
        // Empty strings are ignored, so an existing maximum is never overwritten with blank.
        if(!BaseCoreUtil.isEmpty(maxErrorCount)){
            DbLog.d("TESTDEBUG", "maxCount: "+maxErrorCount);
            SharedPreferencesUtil.saveSync(context,"max_error_count_key"
                    + PayBaseInfoUtils.getUID(), maxErrorCount);
        }
    }

    public static int getMaxErrorCount(Context context){
        String count = SharedPreferencesUtil.get(context,"max_error_count_key"
                + PayBaseInfoUtils.getUID(), "");
        // Returns -1 when nothing is stored, for example 5 for "5". A non-numeric string throws
        // NumberFormatException.
        return BaseCoreUtil.isEmpty(count)? -1:Integer.valueOf(count);
    }

    /**
     * 保存免密码不可用时间间隔
     */
    public static void saveUnvalidTime(Context context,String unvalidTime){
        // The value is a minute count as a string, later parsed by DetectDelegate as the free-pass
        // gap.
        SharedPreferencesUtil.saveSync(context,"max_unvalid_time_key"
                + PayBaseInfoUtils.getUID(), unvalidTime);
    }

    /**
     * 保存手势最大错误输入限制时间间隔
     */
    public static void saveMaxErrorTime(Context context,String errorTime){
        // The value is a minute count as a string, later parsed by DetectDelegate as the
        // error-input gap.
        SharedPreferencesUtil.saveSync(context,"max_error_time_key"
                + PayBaseInfoUtils.getUID(), errorTime);
    }

    /**
     * 保存一账通钱包主设备状态
     */
    public static void saveWalletMasterDeviceStatus(Context context,String status){
        // A null context makes this a no-op.
        if (context != null){
            SharedPreferencesUtil.saveSync(context, "primary_account_wallet_master_device_status"
                    + PayBaseInfoUtils.getUID(), status);
        }

    }

    public static int getWalletMasterDeviceStatus(Context context){
        // Returns -1 for a null context or a missing or empty value. A non-numeric stored value
        // makes parseInt throw.
        int masterDeviceStatus = -1;
        if (context != null){
            String status = SharedPreferencesUtil.get(context, "primary_account_wallet_master_device_status"
                    + PayBaseInfoUtils.getUID(), "");
            if (!BaseCoreUtil.isEmpty(status)){
                masterDeviceStatus = Integer.parseInt(status);
            }
        }
        return masterDeviceStatus;
    }

    /**
     * 保存一账通主设备状态
     */
    public static void saveMasterDeviceStatus(Context context,String status){
        if (context != null){
            SharedPreferencesUtil.saveSync(context, "primary_account_master_device_status"
                    + PayBaseInfoUtils.getUID(), status);
        }

    }

    /**
     * 获取一账通主设备状态
     */
    public static int getMasterDeviceStatus(Context context){
        // Uses the same -1 default and parsing rules as the wallet master-device getter.
        int masterDeviceStatus = -1;
        if (context != null){
            String status = SharedPreferencesUtil.get(context, "primary_account_master_device_status"
                    + PayBaseInfoUtils.getUID(), "");
            if (!BaseCoreUtil.isEmpty(status)){
                masterDeviceStatus = Integer.parseInt(status);
            }
        }
        return masterDeviceStatus;
    }

    /**
     * 保存一账通主设备设置
     */
    public static void saveMasterDeviceSetting(Context context,String setting){
        if (context != null){
            SharedPreferencesUtil.saveSync(context, "primary_account_master_device_setting"
                    + PayBaseInfoUtils.getUID(), setting);
        }

    }

    /**
     * 获取一账通主设备设置
     */
    public static int getMasterDeviceSetting(Context context){
        // Uses the same -1 default and parsing rules; an empty or missing setting returns -1.
        int masterDeviceSetting = -1;
        if (context != null){
            String stetting = SharedPreferencesUtil.get(context, "primary_account_master_device_setting"
                    + PayBaseInfoUtils.getUID(), "");
            if (!BaseCoreUtil.isEmpty(stetting)){
                masterDeviceSetting = Integer.parseInt(stetting);
            }
        }
        return masterDeviceSetting;
    }

    public void clearPrimaryAccountStatus(Context context){
        if (context != null){
            // Writes empty strings rather than removing the keys, so all three getters return -1
            // afterward.
            SharedPreferencesUtil.saveSync(context, "primary_account_wallet_master_device_status"
                    + PayBaseInfoUtils.getUID(), "");
            SharedPreferencesUtil.saveSync(context, "primary_account_master_device_status"
                    + PayBaseInfoUtils.getUID(), "");
            SharedPreferencesUtil.saveSync(context, "primary_account_master_device_setting"
                    + PayBaseInfoUtils.getUID(), "");
        }

    }

}
