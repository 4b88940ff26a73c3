/*
 * Plain data holder with four public string fields, each starting as an empty string rather than
 * null.
 */
package com.iqiyi.finance.wrapper.common.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * @Description 获取短信验证码的返回数据
 **/
public class WGetSmsCodeModel extends FinanceBaseModel{
    public String code = "";
    public String msg = "";
    public String uid = "";
    public String sms_key = "";
}
