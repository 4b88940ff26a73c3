/*
 * Shared integer codes and string keys for the pay-password flows, with nested groups for
 * account-operation types and route targets.
 */
package com.iqiyi.finance.security.pay.constants;

public class WPwdConstants {

    public static final int FROM_NO_PWD_AND_SET = 3000;
    public static final int ACTION_TO_SET_PWD = 1000;
    public static final int ACTION_TO_RESET_PWD = 1001;
    public static final int ACTION_TO_FORGET_PWD = 1002;
    public static final int ACTION_TO_NEW_SET_OR_RESET_PWD = 1003;
    public static final int ACTION_FROM_SET_RESET_PWD = 2000;
    public static final int ACTION_FROM_CHANGE_PWD = 2001;
    public static final String PWD_FROM = "PWD_FROM";
    public static final String KEY = "1234567890";
    /**
     * Equals ACTION_TO_NEW_SET_OR_RESET_PWD (1003), so an int comparison cannot tell these two
     * codes apart.
     */
    public static final int OLD_SET_PWD_PROCESS = 1003;
    public static final int NEW_SET_PWD_PROCESS = 1004;
    public static final String PAY_PWD_VERIFY_RESULT = "pay_pwd_verify_result";

    private WPwdConstants() {
    }

    /**
     * Groups the key VERIFY_PWD_ACCOUNT_OPERATE_TYPE with its one defined value,
     * JUMP_PRIMARY_ACCOUNT.
     */
    public static class VerifyPwdOperateType {
        public static final int JUMP_PRIMARY_ACCOUNT = 1;
        public static final String VERIFY_PWD_ACCOUNT_OPERATE_TYPE = "verify_pwd_account_operate_type";
    }

    /**
     * String identifiers for the two route targets: the pay-password page and the gesture switch.
     */
    public static class RoutePageType {
        public static final String ROUTE_TO_PAY_PWD = "route_to_pay_pwd";
        public static final String ROUTE_TO_GESTURE_SWITCH = "route_to_gesture_switch";
    }
}
