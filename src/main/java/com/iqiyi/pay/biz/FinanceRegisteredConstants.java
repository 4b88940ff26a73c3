/*
 * Holds the string codes that registration JSON is compared against: the wallet biz_id, the
 * biz_sub_id values that pick a wallet page, a recharge page code and two plugin names. The
 * routing code compares them with String equality or a String switch.
 */
package com.iqiyi.pay.biz;

/**
 * 钱包注册机制常量
 *
 */

public class FinanceRegisteredConstants {

    //钱包业务类型
    public static final String WALLET_BIZ_ID = "104";
    //钱包子业务类型
    public static final String OLD_WALLET_SUBID = "1";
    public static final String WALLET_SUBID = "2";
    public static final String LOAN_BIZ_SUB_ID = "5";
    public static final String MY_BANK_CARD = "4";
    public static final String CREDIT_CARD_SUBID = "3";
    public static final String GESTURE_VERIFY_PAGE = "6";
    public static final String GESTURE_QUERY_GESTURE_PAGE = "7";

    //充值页面跳转标示
    public static final String PROFIT_RECHARGE_PAGE = "19";

    //Finance plugin
    public static final String QIYI_FINANCE_PLUGIN = "financemanager";

    //钱包plugin
    public static final String QIYI_WALLET_PLUGIN = "qiyiwallet";

}
