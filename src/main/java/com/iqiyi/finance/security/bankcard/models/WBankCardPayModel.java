/*
 * Data holder for a bank-card payment order: its code, status, fee, partner and payer details, and
 * SMS fields such as sms_key and sms_code_length, all as strings.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WBankCardPayModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String order_code = "";
    public String create_time = "";
    public String order_status = "";
    public String fee = "";
    public String uid = "";
    public String pay_type = "";
    public String subject = "";
    public String partner = "";
    public String mobile = "";
    public String partner_order_no = "";
    public String extra_common_param = "";
    public String service_id = "";
    public String pid = "";
    /**
     * jsonData is the only string here with no initializer, so it is null until set.
     */
    public String jsonData;
    public String sms_key = "";
    public String sms_code_length = "";
    public String sms_template = "";

}
