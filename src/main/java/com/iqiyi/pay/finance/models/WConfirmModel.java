/*
 * Result holder; code and msg start empty, and product starts as an empty WLoanProductModel
 * instead of null.
 */
package com.iqiyi.pay.finance.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WConfirmModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public boolean hasPhone;
    public boolean confirmed;
    public WLoanProductModel product = new WLoanProductModel();
}
