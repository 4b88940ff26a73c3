/*
 * Holds the home texts, detail lines, cards and button labels shown to a new customer. Every field
 * starts null.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.List;

/**
 * The new-customer half of InterestHomeModel (InterestHomeParser).
 */
public class ProfitNewCustomerModel extends FinanceBaseModel {
    public String homeTitle;
    public String homeSubTitle;
    public List<String> homeDetail;
    public List<String> homeSubDetail;
    /**
     * This list uses InterestHomeModel.Card, the same type as ProfitOldCustomerModel.cardList.
     */
    public List<InterestHomeModel.Card> cardList;
    public String rechargeButtonContent;
    public String rechargeButtonTip;
    public String withdrawButtonContent;
}
