/*
 * Constant codes for the plus home and account flows: the title fade distance, style and state
 * codes, intent keys, and nested groups of string and int codes. Several groups reuse the same
 * values, so a value's meaning depends on which group it is compared against. For example, 0 is
 * both PLUS_HOME_STATE_NO_LOGIN_NO_UPGRADE and PLUS_HOME_STATE_NO_RECORD, and "1" appears in many
 * groups.
 */
package com.iqiyi.finance.smallchange.plus.constant;

/**
 * 首页常量
 */
@SuppressWarnings("SpellCheckingInspection")
public class PlusContants {

    /**
     * 标题栏渐变的滚动距离(dp)
     */
    public static final float MAX_SCROLL_DISTANCE_DP = 20;
    /**
     * 加息利率样式
     */
    public static final String PLUS_HOME_INTEREST = "10000";
    /**
     * 活期利率样式
     */
    public static final String PLUS_HOME_PROFIT = "10001";

    /**
     * This key is paired with the value "1" below, which selects the bank card target.
     */
    public static final String JUMPTOCARDINFO_KEY = "jumptocardinfo";

    public static final String JUMPTOCARDINFO_TO_BANK_CARD = "1";

    /**
     * 未升级
     */
    public static final int PLUS_HOME_STATE_NO_UPGRADE = 1;

    /**
     * 已升级成功
     */
    public static final int PLUS_HOME_STATE_UPGRADED = 2;

    /**
     * It shares the value 0 with PLUS_HOME_STATE_NO_RECORD, so the two can only be told apart by
     * which field is compared.
     */
    public static final int PLUS_HOME_STATE_NO_LOGIN_NO_UPGRADE = 0;

    /**
     * 无记录
     */
    public static final int PLUS_HOME_STATE_NO_RECORD = 0;

    /**
     * 有记录
     */
    public static final int PLUS_HOME_STATE_RECORD = 1;

    public static final String PLUS_HOME_ITEM_SHOW_FOLD = "1";

    /**
     * Authentication kinds as string codes: "1" for name and "2" for bank.
     */
    public static final String PLUS_AUTHENTICATE_NAME = "1";
    public static final String PLUS_AUTHENTICATE_BANK = "2";

    /**
     * A URI scheme name kept as a plain string.
     */
    public static final String SCHEME = "iqiyi";

    public static final int MAX_REFRESH_TIMES = 5;

    /**
     * sourcetype值：
     * 账户管理从"我的iqiyi"进入，值为：1，
     * 从收益器进入账户管理，值为2
     */
    public static final String ARG_SOURCE_TYPE = "v_fc";

    /**
     * Detail row kinds, numbered 1 to 4.
     */
    public static class PlusDetailType {
        public static final int DETAIL_TITLE = 1;
        public static final int DETAIL_TRADE_ITEM = 2;
        public static final int DETAIL_PROFIT_ITEM = 3;
        public static final int DETAIL_INTEREST_ITEM = 4;
    }

    /**
     * Entry-point codes, where code "2" has no constant in this group.
     */
    public static class UploadIDCardEnterType {
        public static final String ENTER_TYPE_HOME = "1";
        public static final String ENTER_TYPE_INTEREST_RECHARGE = "3";
        public static final String ENTER_TYPE_PROFIT_RECHARGE = "4";
        public static final String ENTER_TYPE_ACCOUNT_SETTING = "5";
        public static final String ENTER_TYPE_INTEREST_WITHDRAW = "6";
        public static final String ENTER_TYPE_PROFIT_WITHDRAW = "7";
    }

    public static class AuthStatus {
        public static final int AUTH_SUCCESS = 1;
        public static final int AUTH_FAIL = 2;
    }

    /**
     * 短信验证是否可以清空
     */
    public static class SmsWipeInput {
        public static final String CLEAR_CODE = "1";
        public static final String NOT_CLEAR_CODE = "2";
    }

    /**
     * 短信验证混动逻辑是否开启
     */
    public static class SmsWindowFoldStatus {
        public static final String SHOW = "1";
        public static final String NOT_SHOW = "2";
    }

    /**
     * "1"为点击发送短信按钮，"2"为点击语音验证码按钮
     */
    public static class SendSmsStatus {
        public static final String AUTH_SMS_CODE = "1";
        public static final String RE_GET_SMS_CODE = "2";
    }

    /**
     * Reuses the "1" and "2" values of SmsWipeInput and SmsWindowFoldStatus, grouped for the
     * open-account flow.
     */
    public static class OpenAccountStatus {
        public static final String IS_WIPE_INPUT_CLEAR = "1";
        public static final String IS_WIPE_INPUT_DO_NOT_CLEAR = "2";

        public static final String IS_WINDOW_FOLD_DISMISS = "1";
        public static final String IS_WINDOW_FOLD_DO_NOT_DISMISS = "2";
    }
}
