/*
 * Extends the wallet base with logged-in wallet figures: total principal, total VIP days and
 * cumulative profit, each as a value, a caption and a link, plus notice text, a profit remind and
 * three page links.
 */
package com.iqiyi.finance.smallchange.plus.model;

public class PlusHomeQiyiWalletModel extends BasePlusHomeWalletModel {
    public String totalPrincipal = "";//总本金
    public String totalPrincipalText = "";//总本金区域文案
    public String totalPrincipalUrl = "";//总本金区域，h5相关的地址

    public String totalVipDays = "";//vip的总天数
    public String totalVipDaysText = "";//vip总天数文案
    public String totalVipDaysUrl = "";//vip总天数，h5相关的地址

    public String sumProfit = "";//累计收益
    public String sumProfitText = "";//累计收益文案
    public String sumProfitUrl = "";//累计收益h5相关的地址

    public String notice = "";
    public String noticeUrl = "";//服务协议的url

    public String profitRemind = "";
    public String tradeDetailUrl = "";
    public String productIntroductionUrl = "";
    public String accountInfoUrl = "";
}
