/*
 * Wraps a list of BankCardListModel entries; bankList is null until something assigns it.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.List;

public class BankCardListProxyModel extends FinanceBaseModel {
    public List<BankCardListModel> bankList;
}
