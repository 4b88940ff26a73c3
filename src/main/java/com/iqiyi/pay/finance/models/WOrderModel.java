/*
 * Order result with code, msg and orderCode, all starting as empty strings.
 */
package com.iqiyi.pay.finance.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WOrderModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String orderCode = "";
}
