/*
 * Holds the recharge and withdraw page data. It has string flags such as isPwdSet alongside
 * numeric amounts.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * The recharge/withdraw page's data reply (RechargeDataParser); amounts are in fen.
 */
public class RechargeData extends FinanceBaseModel {
    public String code;
    public String msg;
    public long balance;
    public String tips;
    public long activityFee;
    public String isPwdSet;
    public String bankName;
    public String cardNum;
    public String bankIcon;
    /**
     * The fee limits are int, while balance and activityFee are long.
     */
    public int maxFee;
    public int minFee;
    public String withdrawTimeTip;
    public String withdrawTip;
}
