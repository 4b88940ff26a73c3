/*
 * Data holder for a set-password result: order code and status, has_pwd and result, all strings
 * that start empty.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WSetPwdModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String order_code = "";
    public String order_status = "";
    public String has_pwd = "";
    public String result = "";
}
