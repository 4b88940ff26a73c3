/*
 * Holds constants shared by the gesture-lock and primary-account features: request codes for
 * screens started for a result, string keys, route types, detector results, lock states and cache
 * keys. It has no logic; code elsewhere compares against these values, so changing one changes
 * what stored data and passed extras are recognised.
 */
package com.iqiyi.finance.security.gesturelock.constants;

public class WGestureLockConstants {

    /**
     * Kept apart from the 100 to 103 range below so results from the password check are not
     * mistaken for gesture-lock results.
     */
    public static final int PRIMARY_ACCOUNT_VERIFY_PWD_REQUEST_CODE = 1000;// 验证密码 请求码

    /**
     * Request codes 100 to 103 must stay distinct because a single onActivityResult tells the
     * screens apart by these values.
     */
    public static final int PAY_TARGET_REQUEST_CODE = 100;
    public static final int GESTURE_LOCK_TARGET_REQUEST_CODE = 101;//验证手势密码页面请求码
    public static final int GESTURE_LOCK_MODIFT_TARGET_REQUEST_CODE = 102;//修改手势密码页面请求码
    public static final int GESTURE_LOCK_SET_TARGET_REQUEST_CODE = 103;//设置手势密码页面请求码

    //是否设置支付密码
    public static final String IS_SET_PAY_PASSPORT = "is_set_pay_passport";
    public static final String IS_OPEN_GESTURE_PASSPORT = "is_open_gesture_passport";
    public static final String FROM_MODIFY = "from_modify";//是否从修改页面通过忘记手势密码进入设置页面

    /**
     * 路由类型
     */
    public static class RoutePageType {
        /**
         * These are strings, so callers must compare them with equals rather than by reference.
         */
        public static final String ROUTE_TO_GESTURE_PWD_SET = "route_to_gesture_pwd_set";//路由到设置界面
        public static final String ROUTE_TO_GESTURE_PWD_MODIFY = "route_to_gesture_pwd_modify";//路由到修改界面
    }

    /**
     * 手势检测结果
     */
    public static class GestureDetectorResult {
        /**
         * Possible results of a gesture detection, passed as strings rather than an enum.
         */
        public static final String DETECT_IN_SCOPE = "detect_in_scope";//有效范围内
        public static final String DETECT_EXCEED = "detect_exceed";//超出范围，未检测
        public static final String DETECT_PARAMS_ERROR = "detect_params_error";//参数错误
    }

    /**
     * 手势锁状态
     */
    public static class GestureLockStatus {
        /**
         * Neither state is 0, so an int left at its default of 0 matches neither on nor off.
         */
        public static final int LOCK_ON = 1;//开启
        public static final int LOCK_OFF = 2;//关闭
    }

    /**
     * 缓存key值
     */
    public static class GestureLockLocalKey {
        /**
         * Keys under which gesture-lock limits and counters are cached; renaming one leaves values
         * saved under the old key unread.
         */
        public static final String MAX_ERROR_COUNT_KEY = "max_error_count_key";//最大错误次数限制
        public static final String MAX_UNVALID_TIME_KEY = "max_unvalid_time_key";//最大有效访问时间

        public static final String MAX_ERROR_TIME_KEY = "max_error_time_key";

        /**
         * The modify and verify flows keep separate error counters, so failures in one do not use
         * up the other's attempts.
         */
        public static final String CURRENT_MODIFY_ERROR_COUNT_KEY = "current_modify_error_count_key";//当前允许错误数目
        public static final String CURRENT_VERIFY_ERROR_COUNT_KEY = "current_verify_error_count_key";//当前允许错误数目

        public static final String LOCK_STATUS_KEY = "lock_status_key";//手势锁状态
        public static final String GESTURE_PASSPORT_KEY = "gesture_passport_key";//手势密码

        /**
         * Timestamps kept for the free-pass and error-input checks.
         */
        public static final String RECORD_FREE_PASS_DETECTION_TIME_KEY = "record_free_pass_detection_time_key";//记录免检时间
        public static final String RECORD_ERROR_INPUT_DETECTION_TIME_KEY = "record_error_input_detection_time_key";//记录错误录入检测时间
    }

    /**
     * 主账户缓存Key值
     */
    public static class PrimaryAccountLocalKey {

        /**
         * Separate key set for the primary account's master-device state and settings.
         */
        public static final String PRIMARY_ACCOUNT_MASTER_DEVICE_STATUS = "primary_account_master_device_status";
        public static final String PRIMARY_ACCOUNT_MASTER_DEVICE_SETTING = "primary_account_master_device_setting";
        public static final String PRIMARY_ACCOUNT_WALLET_MASTER_DEVICE_STATUS = "primary_account_wallet_master_device_status";

    }
}
