/*
 * Holds the account-opening result. checked and returnTarget are ints, while the window, input and
 * password flags are strings.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * The Plus account-opening reply (WPlusOpenAccountParser).
 */
public class WPlusOpenAccountModel extends FinanceBaseModel {
    public String code;
    public String msg;
    public String is_window_fold;
    public String is_wipe_input;
    public String title;
    public String description;
    public String checkbox;
    public int checked;
    public String icon;
    public String isSetPwd;
    public int returnTarget;
}
