/*
 * Carries a balance payment result as public string fields, each starting as an empty string
 * rather than null, including fee and resultData.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * 零钱支付
 */

public class WBalancePayModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    //合作方订单号
    public String partner_order_code = "";

    //支付中心订单号
    public String order_code = "";

    //订单支付状态
    public String status = "";

    //订单金额
    public String fee = "";

    //订单名称
    public String subject = "";

    public String resultData="";
}
