package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * The card-bin reply for a typed card number: the bank, its card-face image and a tip.
 */
public class BankCardInfoModel extends FinanceBaseModel {
    public String bankCode;
    public String bankName;
    public String tip;
    public String iconLink;
}
