/*
 * Holds the upgrade center screen: notice text and its link, footer text and a list of wallet
 * products.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Plus升级中心界面
 */

public class PlusHomeUpgradeCenterViewModel extends FinanceBaseModel {
    String notice = "";
    String footer = "";
    String noticeUrl = "";
    List<BasePlusHomeWalletModel.Product> products = new ArrayList<>();

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public List<BasePlusHomeWalletModel.Product> getProducts() {
        return products;
    }

    public void setProducts(List<BasePlusHomeWalletModel.Product> products) {
        // The list field is kept and refilled in place, so a list obtained earlier from
        // getProducts sees the new items. A null argument throws NullPointerException after the
        // old items have already been cleared.
        this.products.clear();
        this.products.addAll(products);
    }
}
