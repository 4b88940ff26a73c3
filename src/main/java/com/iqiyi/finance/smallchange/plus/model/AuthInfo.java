/*
 * Carries the result of an identity-verification step: status codes and messages, the registered
 * mobile, the SMS key and trade number used for SMS verification, and a signing status.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class AuthInfo extends FinanceBaseModel {
    public int auth_status;
    public String reg_mobile;
    public String code;
    public String forwardOcrComment;
    public String errorItem;
    public String msg;
    public String description;
    // 发送短信所需的key
    public String sms_key;
    // 当前实名认证id，在短信验证时需要
    public String sms_trade_no;
    // 签约状态
    public int sign_status;
}
