/*
 * Data holder for a card signing query: code, message, partner, an isSigned flag that defaults to
 * false, and a tip string.
 */
package com.iqiyi.finance.security.bankcard.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WQueryCardSignModel extends FinanceBaseModel {

    public String code = "";
    public String msg = "";
    public String partner = "";
    public boolean isSigned = false;
    public String tip = "";

}
