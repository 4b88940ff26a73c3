/*
 * Holds the bank-card check reply. Its booleans say which card and identity fields to display or
 * allow to be edited, and its strings start as empty text.
 */
package com.iqiyi.finance.security.pay.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;

import java.util.ArrayList;

/**
 * What WVerifyBankCardParser reads from the wallet server's reply.
 */
public class WVerifyBankCardModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public boolean card_num_display;
    public boolean cert_num_editable;
    public boolean real_name_display;
    public boolean card_cvv2_display;
    public boolean card_validity_display;
    public boolean cert_num_display;
    public boolean real_name_editable;
    public String real_name = "";
    public String cert_num = "";
    public String cardId = "";
    /**
     * Starts as an empty list rather than null, so looping over it before the parser fills it
     * yields no cards.
     */
    public ArrayList<WBankCardModel> cards = new ArrayList<>();
}
