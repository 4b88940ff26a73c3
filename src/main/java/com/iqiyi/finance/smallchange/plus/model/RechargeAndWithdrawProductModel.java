package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * One product a Plus recharge or withdrawal can go to (RechargeAndWithdrawParser.parseProduct);
 * amounts are in fen.
 */
public class RechargeAndWithdrawProductModel extends FinanceBaseModel {
    public String productId;
    public String productName;
    public String checked;
    public long singleQuota;
    public String inputTip;
    public String productDesc;
    public long minRechargeFee;
    public long maxWithdrawFee;
    public long productBalance;
    public String lessFeeTip;
    public long activityFee;
    public String popupComment;
    public ProductProtocol protocol;
    public long accountQuota;
    public String ocrPopupComment;
    public String[] ocrPopupButton;
    public String[] maxFeeButton;
    public String maxFeeComment;

    /**
     * The product's protocol: its name, its page and whether it starts ticked.
     */
    public static class ProductProtocol extends FinanceBaseModel {
        public String protocolName;
        public String protocolUrl;
        public String checked;
    }
}
