package com.iqiyi.finance.security.pay.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * What WPassportVerifySmsCodeParse reads from the wallet server's reply.
 */
public class WPassportVerifySmsCodeModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String token = "";
}
