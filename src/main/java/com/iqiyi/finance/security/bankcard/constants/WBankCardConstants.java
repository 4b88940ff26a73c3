/*
 * Holds shared constants for the bank card module: delay lengths, integer codes for in-page jumps
 * and request/reply pairs, and string tags that name the page a flow started from. The private
 * constructor blocks instantiation, so every member is reached statically.
 */
package com.iqiyi.finance.security.bankcard.constants;

/**
 * 银行卡模块常量存储类
 */

public class WBankCardConstants {

    //默认延时
    public static final int TIME_INTERVAL = 500;
    /**
     * TIME_INTERVAL_3000 is six times TIME_INTERVAL and uses the same unit.
     */
    public static final int TIME_INTERVAL_3000 = 3000;

    //一键绑卡页面内部跳转
    public static final int ACTION_TO_PAY = 1000;
    /**
     * The integer codes here run from 1000 through 1015, each used once. A new code should take
     * 1016 or higher so that it can never equal an existing one.
     */
    public static final int ACTION_TO_BIND_CARD = 1001;
    public static final int ACTION_TO_UNBIND_CARD = 1002;
    public static final int ACTION_TO_CARD_LIST = 1003;

    /**
     * 充值
     */
    public static final int RECHARGE_REQ_CODE = 1004;
    public static final int RECHARGE_REP_CODE = 1005;
    /**
     * 提现
     */
    public static final int WITHDRAW_REQ_CODE = 1006;
    public static final int WITHDRAW_REP_CODE = 1007;
    /**
     * 一键支付
     */
    public static final int BANK_CARD_REQ_CODE = 1008;
    public static final int BANK_CARD_REP_CODE = 1009;
    /**
     * 验证密码
     */
    public static final int VERIFY_PWD_REQ_CODE = 1010;
    public static final int VERIFY_PWD_REP_CODE = 1011;
    /**
     * 余额
     */
    public static final int BALANCE_RESULT_REP_CODE = 1012;
    /**
     * 设置或重置密码
     */
    public static final int SET_OR_REST_PWD_NEW_REQ_CODE = 1013;
    public static final int SET_OR_REST_PWD_NEW_REP_CODE = 1014;
    //从薪包页面跳转设置银行卡支付密码
    public static final int SET_PWD_FROM_PLUS = 1015;

    // 页面来源
    public static final String FROM_BANK_CARD_PAY = "from_bank_card_pay";
    /**
     * Each source tag is a distinct lowercase string. New tags must differ from all of these so a
     * check against one tag can never match another.
     */
    public static final String FROM_RECHARGE = "from_recharge";
    public static final String FROM_WITHDRAW = "from_withdraw";
    public static final String FROM_BIND_BANK_CARD = "from_bind_bank_card";
    public static final String FROM_UNBIND_BANK_CARD = "from_unbind_bank_card";
    public static final String FROM_MY_BANK_CARD = "from_my_bank_card";
    //银行卡设置支付密码/重置支付密码页面
    public static final String FROM_BANK_SET_OR_RESET_PWD = "from_bank_set_or_reset_pwd";

    private WBankCardConstants() {}
}
