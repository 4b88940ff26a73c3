package com.iqiyi.finance.smallchange.plus.model;

import java.util.List;

/**
 * What the Plus home's centre card shows before an upgrade: a title, a text, the provider's icon
 * and the products.
 */
public class HomeCenterNoUpgradeViewModel {
    private String title;
    private String content;
    private String providerIcon;
    private List<BasePlusHomeWalletModel.Product> products;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProviderIcon() {
        return providerIcon;
    }

    public void setProviderIcon(String providerIcon) {
        this.providerIcon = providerIcon;
    }

    public List<BasePlusHomeWalletModel.Product> getProducts() {
        return products;
    }

    public void setProducts(List<BasePlusHomeWalletModel.Product> products) {
        this.products = products;
    }
}
