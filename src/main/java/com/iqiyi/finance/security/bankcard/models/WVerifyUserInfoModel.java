/*
 * Data holder for a user info check result: transaction sequence, SMS and cache keys, order code,
 * and an int fee that defaults to 0.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WVerifyUserInfoModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String trans_seq = "";
    public String sms_key = "";
    public String cache_key = "";
    public String order_code = "";
    public int fee = 0;
}
