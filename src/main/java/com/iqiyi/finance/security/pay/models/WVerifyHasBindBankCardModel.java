package com.iqiyi.finance.security.pay.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * What WVerifyHasBindBankCardParser reads from the wallet server's reply.
 */
public class WVerifyHasBindBankCardModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public boolean hasCards;
    public boolean hasPwd;
}
