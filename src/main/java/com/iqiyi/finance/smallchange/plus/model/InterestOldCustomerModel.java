/*
 * Holds the home page for an existing customer with assets: balance, yield, yesterday's gain and
 * total gain with their descriptions, a per-product asset list, a feature box, foldable rule and
 * question sections, withdraw and recharge button text and an introduction list.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 日收益老客，并且有资产；
 */

public class InterestOldCustomerModel extends FinanceBaseModel {

    /**
     * Amounts such as the balance and gain figures are held as display strings, not numbers, and
     * start empty.
     */
    public String balance = ""; // 账户余额
    public String balanceDesc = ""; // 账户余额
    public String yield = ""; // 昨日收益率
    public String yieldTipUrl = "";
    public String yieldDesc = "";
    public String lastGainAmount = ""; // 昨日收益额
    public String lastGainDesc = "";
    public String totalGainAmount = ""; // 累计收益额
    public String totalGainDesc = "";

    // 资产详情列表
    public List<ProfitHomeModel.InerestProductDetailModel> queryList = new ArrayList<ProfitHomeModel.InerestProductDetailModel>();
    // 顶部提示框
    public String featuresTitle = "";
    public List<ProfitHomeModel.InerestProductFeatureModel> featuresDesc = new ArrayList<ProfitHomeModel.InerestProductFeatureModel>();
    // 收益规则
    public String ruleTitle = ""; // 产品详情
    public String isRuleFold = "";
    /**
     * rules stays null until assigned, while the other lists start empty.
     */
    public List<String> rules;

    // 常见问题
    public String questionTile = "";
    public String isQuestionFold = "";
    public List<ProfitHomeModel.InterestQuestionModel> questions = new ArrayList<ProfitHomeModel.InterestQuestionModel>();

    // 提现文案
    public String withdrawButtonContent = "";
    // 去充值文案
    public String rechargeButtonContent = "";
    public String rechargeButtonTip = "";
    public List<ProfitHomeModel.IntroduceModel> introduceList = new ArrayList<ProfitHomeModel.IntroduceModel>();
}
