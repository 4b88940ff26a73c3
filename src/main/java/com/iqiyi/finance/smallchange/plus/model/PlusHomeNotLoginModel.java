/*
 * Adds a logged-out wallet icon, feature text, introduction link and provider icon to the
 * inherited reminder and product list.
 */
package com.iqiyi.finance.smallchange.plus.model;

public class PlusHomeNotLoginModel extends BasePlusHomeWalletModel {

    public String walletIcon = "";//未登录钱包icon
    public String productFeature = "";//未登录钱包产品特性
    public String productIntroductionUrl = "";//未登录钱包产品介绍区的h5相关地址
    public String providerIcon = "";
}
