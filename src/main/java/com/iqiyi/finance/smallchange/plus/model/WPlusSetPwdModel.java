package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * The Plus set-password reply (WPlusSetPwdParser).
 */
public class WPlusSetPwdModel extends FinanceBaseModel {
    public String code;
    public String msg;
}
