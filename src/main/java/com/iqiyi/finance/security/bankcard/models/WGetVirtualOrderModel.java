/*
 * Data holder for a code, message and order code, each starting as an empty string.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WGetVirtualOrderModel extends FinanceBaseModel {

    public String code = "";
    public String message = "";
    public String orderCode = "";

}
