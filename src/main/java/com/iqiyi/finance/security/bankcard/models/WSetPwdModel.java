package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.BaseModel;

/**
 * Password response; has_pwd and result are strings that start empty.
 */
public class WSetPwdModel extends BaseModel {
    public String code = "";
    public String msg = "";
    public String order_code = "";
    public String order_status = "";
    public String has_pwd = "";
    public String result = "";
}
