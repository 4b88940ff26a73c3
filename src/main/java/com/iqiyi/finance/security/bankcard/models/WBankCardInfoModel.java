/*
 * Data holder for a bank's name, code and icon URL, plus a code and message, each starting as an
 * empty string.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WBankCardInfoModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String bankName = "";
    public String bankIconUrl = "";
    public String bankCode = "";
}
