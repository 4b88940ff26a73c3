/*
 * Holds a balance query result as public fields with non-null defaults, so an absent field reads
 * as an empty string, false or 0. Only balanceDetailUrl has no initializer and stays null until
 * set.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * 小额零钱余额实体类
 */

public class WBalanceModel extends FinanceBaseModel {

    public String code = "";

    public String msg = "";

    public String phone = "";

    public String cardId = "";

    //名字
    public String real_name = "";

    public String real_info = "";

    public boolean password_set = false;

    //钱包余额
    public int balance = 0;

    public boolean is_withdraw = false;

    public boolean is_debit_card = false;

    public String balanceDetailUrl;

}
