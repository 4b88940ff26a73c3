/*
 * Sets out a home-page wallet section as a security reminder plus a list of products, each product
 * being a set of display strings.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.ArrayList;
import java.util.List;

public class BasePlusHomeWalletModel extends FinanceBaseModel {
    /**
     * Every Product string starts as an empty string rather than null, so text can be shown
     * without null checks unless null is assigned later.
     */
    public static class Product extends FinanceBaseModel {
        public String productIcon = "";
        public String productTitle = "";
        public String productDescription = "";
        public String productName = "";
        public String productBalance = "";
        public String productProfit = "";
        public String productID = "";
        public String productSubTitle = "";
        public String productSubDesc = "";
    }

    public String securityReminding = "";
    public List<Product> products = new ArrayList<>();
}
