/*
 * Carries the result of verifying the withdrawal password. Strings default to empty, ret, status
 * and card_id to 0, and sms_code_length to the string "6" rather than a number.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * 小额提现验证密码之后返回的实体类
 */

public class WWithdrawVerifyPwdModel extends FinanceBaseModel {
    public String code = "";

    public String msg = "";

    public int ret = 0;

    public String order_code = "";

    public String fee = "";

    public int status = 0;

    public String bank = "";

    public String bank_card_no = "";

    public int card_id = 0;

    public String mobile = "";

    public String sms_key = "";

    public String sms_template = "";

    public String sms_code_length = "6";


}
