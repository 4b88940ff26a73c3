/*
 * Data holder for an SMS code request result: order code, cache key, the channel's response code
 * and message, SMS key, transaction sequence and raw jsonData, all starting empty.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WSmsCodeModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";//'错误信息',
    public String order_code = "";//'订单号',
    public String cache_key = "";
    public String channel_resp_code = "";//'请求channel返回码（短信请求信息）',
    public String channel_resp_msg = "";//'请求channel返回信息（短信请求信息）',
    public String sms_key = "";
    public String trans_seq = "";
    public String jsonData = "";
}
