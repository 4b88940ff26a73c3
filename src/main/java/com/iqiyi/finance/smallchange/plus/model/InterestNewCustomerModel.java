/*
 * Holds new-customer home page content: yield text and tip link, daily earning-time hints, a
 * feature box, foldable rule and question sections, recharge button text and an introduction list.
 * The item types are nested classes of ProfitHomeModel.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 日收益新客，首页model
 */

public class InterestNewCustomerModel extends FinanceBaseModel {
    public String yield = ""; // 昨日收益率
    public String yieldTipUrl = "";
    public String yieldDesc = "";
    public String timeTip = ""; // 每日有收益的时间信息
    public String timeTipDesc = ""; // 每日有收益的时间信息
    public String identities = ""; // 特殊身份
    // 顶部提示框
    public String featuresTitle = "";
    public List<ProfitHomeModel.InerestProductFeatureModel> featuresDesc = new ArrayList<ProfitHomeModel.InerestProductFeatureModel>();
    // 收益规则
    public String ruleTitle = "";
    /**
     * isRuleFold and isQuestionFold are strings, not booleans; their accepted values are not set
     * in this class.
     */
    public String isRuleFold = "";
    /**
     * rules has no initializer and stays null until assigned, unlike the other lists here, which
     * start empty.
     */
    public List<String> rules;
    // 常见问题
    public String questionTile = "";
    public String isQuestionFold = "";
    public List<ProfitHomeModel.InterestQuestionModel> questions = new ArrayList<ProfitHomeModel.InterestQuestionModel>();
    // 去充值文案
    public String rechargeButtonContent = "";
    public String rechargeButtonTip = "";
    public List<ProfitHomeModel.IntroduceModel> introduceList = new ArrayList<ProfitHomeModel.IntroduceModel>();
}
