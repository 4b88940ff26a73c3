package com.iqiyi.finance.smallchange.plus.pingback;

import android.text.TextUtils;

/**
 * Holds the page names and the block and seat identifiers used for pingback reporting. The two
 * methods derive a page name from a status value; the constants are fixed strings.
 */
public class PingBackContants {
    /**
     * 获取PV
     *
     * @param status 状态值，为空时返回不带后缀的页面名
     */
    public static String getProfitPageNameByStatus(String status) {
        // TextUtils.isEmpty treats null and the empty string alike, so both give "money_plus_vip".
        // Any other status is appended after an underscore, so "1" gives "money_plus_vip_1". The
        // status is not trimmed, so spaces pass through unchanged.
        return TextUtils.isEmpty(status) ? "money_plus_vip" : "money_plus_vip_" + status;
    }

    /**
     * 获取PV
     *
     * @param status 状态值，为空时返回不带后缀的页面名
     */
    public static String getInterestPageNameByStatus(String status) {
        // Follows the same rule with the income prefix: null or "" gives "money_plus_income",
        // while "2" gives "money_plus_income_2".
        return TextUtils.isEmpty(status) ? "money_plus_income" : "money_plus_income_" + status;
    }

    /**
     * block_4 已登录已升级-公告区块
     */
    public static final String PLUS_HOME_LOGIN_UPPED_NOTICE = "lq_notice";

    /**
     * block_5 已登录已升级-总额度及规则
     */
    public static final String PLUS_HOME_LOGIN_UPPED_TOTAL_CAPITAL = "lq_total_capital";

    /**
     * rseat_6 已登录已升级-总额度及规则rseat_去转入
     */
    public static final String PLUS_HOME_LOGIN_UPPED_ROLLIN = "lq_rollin";

    /**
     * rseat_8 已登录已升级-总额度及规则rseat_去转出
     */
    public static final String PLUS_HOME_LOGIN_UPPED_ROLLOUT = "lq_rollout";

    /**
     * block_9 已登录已升级-可用收益
     */
    public static final String PLUS_HOME_LOGIN_UPPED_VIABLE_INCOME = "lq_viable_income";

    /**
     * block_10 已登录已升级-总收益
     */
    public static final String PLUS_HOME_LOGIN_UPPED_TOTAL_VIP = "lq_total_vip";

    /**
     * block_11 已登录未升级-总资产
     */
    public static final String PLUS_HOME_LOGIN_UPPED_PROFIT_CARD = "lq_vip_0";

    /**
     * block_12 已登录未升级-总交易
     */
    public static final String PLUS_HOME_LOGIN_UPPED_INTEREST_CARD = "lq_income_0";

    /**
     * block_13 未登录-总收益
     */
    public static final String PLUS_HOME_NOLOGIN_GET_VIP = "lq_get_vip";

    /**
     * gotoplusincome or gotoplusvip toumai profit_plus_feedback(投诉) coupon
     */
    public static final String PLUS_HOME_RECHARGEANDWITHRAW_BLOCK = "all";
    /**
     * QA_open——点开
     */
    public static final String PLUS_INTEREST_QA_OPEN = "QA_open";
    /**
     * QA_close——收起
     */
    public static final String PLUS_INTEREST_QA_CLOSE = "QA_close";

    /**
     * lq_total_income——收益以上文案
     *
     */
    public static final String PLUS_INTEREST_TOTAL_INCOME = "lq_total_income";
    /**
     * lq_total_trade——交易以上文案
     *
     */
    public static final String PLUS_INTEREST_TOTAL_TRADE = "lq_total_trade";

}
