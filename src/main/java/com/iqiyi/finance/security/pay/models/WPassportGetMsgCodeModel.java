package com.iqiyi.finance.security.pay.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * What WPassportGetMsgCodeParse reads from the wallet server's reply.
 */
public class WPassportGetMsgCodeModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String needcode = "";
}
