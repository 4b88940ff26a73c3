/*
 * Carries a recharge order result. code, message, pay_center_order_code, data and pay_type have no
 * initializer and stay null until set, while every other field starts as an empty string.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * 零钱充值
 */

public class WRechargeOrderModel extends FinanceBaseModel {
    //返回码
    public String code;
    //返回码对应的信息
    public String message;
    /**
     * 订单ID/支付中心订单号
     */
    public String pay_center_order_code;
    public String data;
    /**
     * 支付类型
     */
    public String pay_type;
    /**
     * 订单创建时间
     */
    public String create_time = "";
    /**
     * 订单状态
     */
    public String status = "";

    public String orderCode = "";

    public String appid = "";

    public String mpackage = "";

    public String prepayid = "";

    public String partnerid = "";


    public String noncestr = "";

    public String timestamp = "";

    public String sign = "";

    public String content = "";
}
