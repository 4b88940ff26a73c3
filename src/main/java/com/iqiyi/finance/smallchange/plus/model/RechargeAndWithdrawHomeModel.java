package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * The Plus recharge-and-withdraw page's reply (RechargeAndWithdrawParser): which side opens,
 * and the recharge and withdraw halves.
 */
public class RechargeAndWithdrawHomeModel extends FinanceBaseModel {
    public String code;
    public String msg;
    public String type;
    public RechargeModel recharge;
    public WithdrawModel withdraw;
}
