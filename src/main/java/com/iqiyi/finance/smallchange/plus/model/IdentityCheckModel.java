package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * The data of the identity check reply; its callers read only the reply's code and msg.
 */
public class IdentityCheckModel extends FinanceBaseModel {
}
