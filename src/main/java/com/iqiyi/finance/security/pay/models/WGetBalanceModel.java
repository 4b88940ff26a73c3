package com.iqiyi.finance.security.pay.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * What WGetBalanceParser reads from the wallet server's reply.
 */
public class WGetBalanceModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String phone = "";
    public String cardId = "";
    public String real_name = "";
    public String real_info = "";
    public boolean password_set;
    public int balance;
    public boolean is_withdraw;
    public boolean is_debit_card;
    public String balanceDetailUrl = "";
}
