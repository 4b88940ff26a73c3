package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.List;

/**
 * The "wallet" card of WalletPlusIndexData: its images, title and detail lines.
 */
public class WalletInfo extends FinanceBaseModel {
    public String balanceUpgradeImageUrl;
    public String imageUrl;
    public String contentTitle;
    public String jumpToCradInfo;
    public List<String> detail;
    public List<String> subDetail;
    public List<String> detailImageUrl;
}
