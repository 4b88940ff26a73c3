package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.List;

/**
 * The "qiyiWallet" card of WalletPlusIndexData: the activity texts and its products.
 */
public class QiyiWalletInfo extends FinanceBaseModel {
    public String activityTitle;
    public String activitySubTitle;
    public String buttonComment;
    public String imageUrl;
    public List<ActivityProduct> activityProducts;
}
