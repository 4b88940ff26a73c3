package com.iqiyi.finance.security.pay.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * What WGetMsgCodeParser reads from the wallet server's reply.
 */
public class WGetMsgCodeModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String sms_key = "";
}
