/*
 * Holds one activity product's display data: its name, comment and image, a profit figure with its
 * unit and a remind flag, and the user's share status for that product.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class ActivityProduct extends FinanceBaseModel {

    public static final int PRODUCT_USER_STATUS_SHARED = 1;
    public static final int PRODUCT_USER_STATUS_UN_SHARED = 0;

    // 产品信息
    public String productName;
    public String productComment;
    public String productImageUrl;
    // 收益信息
    public boolean profitRemind;
    public String profitCount;
    public String profitUnit;// 收益文案属性：单位
    // 用户信息
    public int userProductStatus;// 用户产品状态，取值见 PRODUCT_USER_STATUS_*
}
