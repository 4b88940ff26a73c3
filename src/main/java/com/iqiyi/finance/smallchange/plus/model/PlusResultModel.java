package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * The data of the Plus request's result reply; its callers read only the reply's code and msg.
 */
public class PlusResultModel extends FinanceBaseModel {
}
