/*
 * Data holder for an SMS request result: code and message, transaction sequence, cache key, SMS
 * key, order code and fee, each an empty string by default.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WGetSmsModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";// 错误信息
    public String transSeq = "";//交易流水
    public String cacheKey = "";//缓存key
    public String smsKey = "";//短信密钥
    public String orderCode = "";//订单号
    public String fee = "";
}
