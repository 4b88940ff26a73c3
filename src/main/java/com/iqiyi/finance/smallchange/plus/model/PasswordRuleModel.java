package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * The data of the pay-password rule check reply; its callers read only the reply's code and msg.
 */
public class PasswordRuleModel extends FinanceBaseModel {
}
