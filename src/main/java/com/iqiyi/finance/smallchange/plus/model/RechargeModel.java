package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge half of RechargeAndWithdrawHomeModel: the bound card, the products and the ID-card
 * (OCR) protocol texts.
 */
public class RechargeModel extends FinanceBaseModel {
    public String title;
    public String bankName;
    public String cardNum;
    public String bankIcon;
    public String isPwdSet;
    public String chooseProduct;
    public List<RechargeAndWithdrawProductModel> products;
    public String ocrDesc;
    public String protocolDesc;
    public ArrayList<UploadIDCardProtocolModel> ocrProtocol;
}
