/*
 * Carries withdrawal limits and cards. The amount fields are ints defaulting to 0, allow_all stays
 * a string, cards starts as an empty list, cardId stays null and isSetPayPwd defaults to false
 * until set.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 小额提现的实体类
 */

public class WWithdrawModel extends FinanceBaseModel {
    public String code = "";

    public String message = "";

    public String tip="";

    //用户账户里面的可用余额
    public int balance = 0;

    //用户当前最少可用金额
    public int min_val = 0;

    //用户当前最多可用金额
    public int max_val = 0;

    //用户今日可提现金额
    public int day_rest_val = 0;

    //是否可以全额提现（字符串）
    public String allow_all = "";

    public boolean isSetPayPwd;

    public List<WBankCardModel> cards = new ArrayList<>();

    public String cardId;

}
