/*
 * Holds the interest home page: code, message, title and status, one nested model for new users
 * and one for existing users, and three page links.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class InterestHomeModel extends FinanceBaseModel {
    public static class Card extends FinanceBaseModel {
        public String cardTitle = "";
        public String cardContent = "";
        public String cardDesc = "";
        public String h5Url = "";
    }

    public String code = "";
    public String msg = "";
    public String title = ""; // 理财首页title
    public String status = "";
    /**
     * Both customer models start as empty instances, so they can be read without a null check. The
     * three URL fields start null.
     */
    public ProfitNewCustomerModel newCustomer = new ProfitNewCustomerModel();// 收益活期新用户
    public ProfitOldCustomerModel oldCustomer = new ProfitOldCustomerModel(); // 收益活期老用户
    public String tradeDetailUrl; // 交易记录地址
    public String productIntroductionUrl; // 产品详情地址
    public String accountInfoUrl; // 账户详情地址
}
