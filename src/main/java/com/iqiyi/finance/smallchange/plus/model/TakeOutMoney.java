/*
 * Holds a withdrawal order's result, in the same fields as SaveMoney.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * The order reply of a Plus withdrawal (TakeOutMoneyParser).
 */
public class TakeOutMoney extends FinanceBaseModel {
    public String code;
    public String msg;
    public String is_window_fold;
    public String is_wipe_input;
    public String order_code;
    public String create_time;
    public int status;
    public String description;
    public String icon;
    /**
     * The labels for the result dialog's buttons; null if the reply sent none.
     */
    public String[] button;
}
