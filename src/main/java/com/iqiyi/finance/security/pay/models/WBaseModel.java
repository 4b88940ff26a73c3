package com.iqiyi.finance.security.pay.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * What WBaseParser reads from the wallet server's reply.
 */
public class WBaseModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
}
