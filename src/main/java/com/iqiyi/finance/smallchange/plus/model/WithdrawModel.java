/*
 * Holds the withdraw side's data, including a predicted fee and a predicted total alongside their
 * tip texts. Every field starts null, or 0 for the amounts.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdraw half of RechargeAndWithdrawHomeModel: the bound card, the products and the ID-card
 * (OCR) protocol texts.
 */
public class WithdrawModel extends FinanceBaseModel {
    public String title;
    public String bankName;
    public String cardNum;
    public String withdrawInfo;
    public String predictTip;
    /**
     * This is a long, like the product amounts, so it is never null; when the key is absent it
     * reads as 0.
     */
    public long predictFee;
    public String predictTotalTip;
    public long predictTotalFee;
    public String isPwdSet;
    public String chooseProduct;
    public List<RechargeAndWithdrawProductModel> products;
    public String ocrDesc;
    public String protocolDesc;
    public ArrayList<UploadIDCardProtocolModel> ocrProtocol;
}
