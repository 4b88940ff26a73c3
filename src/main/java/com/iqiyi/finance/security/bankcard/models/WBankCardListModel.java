/*
 * Data holder for a user's bank cards, kept as one combined list and as separate debit and credit
 * lists that each start empty, plus card spread info and a credit link.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.ArrayList;

public class WBankCardListModel extends FinanceBaseModel {
    public String code = "";
    public String message = "";
    public String uid = "";
    public ArrayList<WBankCardModel> cards = new ArrayList<>();
    public ArrayList<WBankCardModel> debitCards = new ArrayList<>();
    public ArrayList<WBankCardModel> creditCards = new ArrayList<>();
    /**
     * cardId and card_spread_info have no initializer, so they stay null until set.
     */
    public String cardId;
    public WBankCreditCardAdModel card_spread_info;
    public String credit_link_url = "";

}
