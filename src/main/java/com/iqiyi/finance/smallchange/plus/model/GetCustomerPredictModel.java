/*
 * Holds a predicted-earnings response: a code and message, a title with detail lines, and two long
 * fee figures. predictDetailList starts null.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.List;

public class GetCustomerPredictModel extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public List<String> predictDetailList; // 预计今日收益
    public String predictDetailTitle = ""; // 预计收益标题
    public long predictFee;
    public long predictTotalFee;
}
