/*
 * Carries recharge data. The all, debit and credit card lists start empty rather than null; uid,
 * op and cardId default to null, used and quota to 0, and isSetPayPwd to false.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;

import java.util.ArrayList;

/**
 * 零钱充值的数据
 */

public class WRechargeModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    //银行卡列表
    public ArrayList<WBankCardModel> cards = new ArrayList<>();
    //借记卡列表
    public ArrayList<WBankCardModel> debitCards = new ArrayList<>();
    //贷记卡列表
    public ArrayList<WBankCardModel> creditCards = new ArrayList<>();

    public String uid;// 用户的ID
    public String op;
    public int used;
    public int quota;
    public String cardId;
    public boolean isSetPayPwd;
}
