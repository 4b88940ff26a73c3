/*
 * Holds an existing customer's balance, VIP, interest and button texts, plus the cards. Every
 * field is a string except cardList, and all start null.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.List;

/**
 * The old-customer half of InterestHomeModel (InterestHomeParser).
 */
public class ProfitOldCustomerModel extends FinanceBaseModel {
    public String balance;
    public String balanceDesc;
    public String balanceUrl;
    public String commentDetail;
    public String vipTitle;
    public String vipStatus;
    public String vipUrl;
    public String vipStatusContent;
    public String profitTip;
    public String interestTitle;
    /**
     * The interest is kept as a string, unlike the long amounts in RechargeData.
     */
    public String interest;
    public String interestTip;
    public String withdrawButtonContent;
    public String rechargeButtonContent;
    public String rechargeButtonTip;
    public List<InterestHomeModel.Card> cardList;
}
