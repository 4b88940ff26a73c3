package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.List;

/**
 * The profit (current-deposit) home's reply (ProfitHomeParser), with the item models that it and
 * the interest customer models share.
 */
public class ProfitHomeModel extends FinanceBaseModel {
    public String code;
    public String msg;
    public String title;
    public String productIntroductionUrl;
    public String accountInfoUrl;
    public String tradeDetailUrl;
    public String status;
    public InterestNewCustomerModel newCustomer;
    public InterestOldCustomerModel oldCustomer;

    /**
     * One product feature: an icon and its text.
     */
    public static class InerestProductFeatureModel extends FinanceBaseModel {
        public String icon;
        public String desc;
    }

    /**
     * One question with its answer.
     */
    public static class InterestQuestionModel extends FinanceBaseModel {
        public String question;
        public String answer;
    }

    /**
     * One entry of an old customer's query list.
     */
    public static class InerestProductDetailModel extends FinanceBaseModel {
        public String icon;
        public String title;
        public String url;
    }

    /**
     * One foldable introduction block.
     */
    public static class IntroduceModel extends FinanceBaseModel {
        public String introduceTitle;
        public String isIntroduceFold;
        public List<IntroduceContentModel> introduceContentModelList;
    }

    /**
     * A paragraph of an introduction, with the link addresses and link texts inside it.
     */
    public static class IntroduceContentModel extends FinanceBaseModel {
        public String content;
        public List<String> url;
        public List<String> urlStr;
    }
}
