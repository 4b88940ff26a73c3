package com.iqiyi.finance.security.pay.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * What WVerifyMsgCodeParser reads from the wallet server's reply.
 */
public class WVerifyMsgCodeModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String phone_token = "";
}
