/*
 * Holds the three upgrade header figures (total principal, total VIP days and cumulative profit),
 * each as a value string and a caption string, all starting empty and exposed through getters and
 * setters.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class PlusHomeUpgradeHeaderViewModel extends FinanceBaseModel {
    /**
     * These package-private fields share their names with the value and caption fields of
     * PlusHomeQiyiWalletModel, which also holds a link for each figure; this class holds no links.
     */
    String totalPrincipalText = "";
    String totalPrincipal = "";

    String totalVipDaysText = "";
    String totalVipDays = "";

    String sumProfitText = "";
    String sumProfit = "";

    public String getSumProfit() {
        return sumProfit;
    }

    public void setSumProfit(String sumProfit) {
        this.sumProfit = sumProfit;
    }

    public String getSumProfitText() {
        return sumProfitText;
    }

    public void setSumProfitText(String sumProfitText) {
        this.sumProfitText = sumProfitText;
    }

    public String getTotalPrincipal() {
        return totalPrincipal;
    }

    public void setTotalPrincipal(String totalPrincipal) {
        this.totalPrincipal = totalPrincipal;
    }

    public String getTotalPrincipalText() {
        return totalPrincipalText;
    }

    public void setTotalPrincipalText(String totalPrincipalText) {
        this.totalPrincipalText = totalPrincipalText;
    }

    public String getTotalVipDays() {
        return totalVipDays;
    }

    public void setTotalVipDays(String totalVipDays) {
        this.totalVipDays = totalVipDays;
    }

    public String getTotalVipDaysText() {
        return totalVipDaysText;
    }

    public void setTotalVipDaysText(String totalVipDaysText) {
        this.totalVipDaysText = totalVipDaysText;
    }
}
