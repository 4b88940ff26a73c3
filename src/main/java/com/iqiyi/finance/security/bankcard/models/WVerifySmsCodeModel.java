/*
 * Data holder for an SMS code check result: order code and status, has_pwd, user and phone
 * details, SMS session keys, the card id assigned after binding, and an int fee defaulting to 0.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WVerifySmsCodeModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String order_code = "";//订单号
    public String order_status = "";//订单状态
    public String has_pwd = "";
    public String user_id = "";
    public String trans_seq = "";
    public String cache_key = "";
    public String sms_key = "";
    public String telphone = "";
    public String result = "";

    public String card_id = "";//绑卡成功后的卡id

    public String fromSwitchPage = "";
    public int fee;

}
