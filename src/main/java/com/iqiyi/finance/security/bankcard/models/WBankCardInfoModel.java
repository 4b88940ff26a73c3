package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.BaseModel;

/**
 * Bank lookup response; every string field starts empty, never null.
 */
public class WBankCardInfoModel extends BaseModel {
    public String code = "";
    public String msg = "";
    public String bankName = "";
    public String bankIconUrl = "";
    public String bankCode = "";
}
