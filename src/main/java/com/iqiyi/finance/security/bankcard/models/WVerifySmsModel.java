/*
 * Data holder for an SMS check result with camelCase fields: order code, card id, order status,
 * whether a payment password is set and whether the card is signed, plus raw jsonData.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WVerifySmsModel extends FinanceBaseModel {

    public String code = "";
    public String msg = "";
    public String jsonData = "";

    public String orderCode = "";
    public String cardId = "";
    public String orderStatus = "";
    public String hasPwd = ""; //是否设置了支付密码
    public String isContract = "";//是否签约

}
