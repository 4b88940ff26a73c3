/*
 * Turns the JSON reply for the profit plan home page into a ProfitHomeModel. parse reads code and
 * msg from the top level. Only when a data object is present does it go on to the page fields and
 * the two optional branches, newCustomer and oldCustomer, each filled into its own model. Shared
 * list sections such as feature descriptions, questions and introductions are built by the public
 * helpers lower down, and each helper returns null for a null object so the calling loop can skip
 * that entry. getIntroduceModel calls getIntroduceContentModel for each content item, which gives
 * a two-level nesting, and the parser keeps no state between calls.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.InterestNewCustomerModel;
import com.iqiyi.finance.smallchange.plus.model.InterestOldCustomerModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 理财计划收益首页
 */

public class ProfitHomeParser extends PayBaseParser<ProfitHomeModel> {

    /**
     * Always returns a new model, never null. code and msg are read first, so they are set even
     * when data is absent, and every other field then keeps the model's own default. Reads go
     * through the base class helpers readString, readObj and readArr, except the two customer
     * objects, which are fetched with optJSONObject directly.
     */
    @Nullable
    @Override
    public ProfitHomeModel parse(@NonNull JSONObject jso) {
        ProfitHomeModel profitHomeModel = new ProfitHomeModel();
        profitHomeModel.code = readString(jso, "code");
        profitHomeModel.msg = readString(jso, "msg");
        // Without a data object the method skips everything below and returns only code and msg,
        // and newCustomer and oldCustomer are not assigned at all.
        JSONObject data = this.readObj(jso, "data");
        if (data != null) {
            profitHomeModel.title = readString(data, "title");
            profitHomeModel.productIntroductionUrl = readString(data, "productIntroductionUrl");
            profitHomeModel.accountInfoUrl = readString(data, "accountInfoUrl");
            profitHomeModel.tradeDetailUrl = readString(data, "tradeDetailUrl");
            profitHomeModel.status = readString(data, "status");
            // optJSONObject yields null when the key is missing or holds something other than an
            // object; the whole new customer branch is then skipped and newCustomerModel stays
            // null.
            JSONObject newCustomer = data.optJSONObject("newCustomer");
            InterestNewCustomerModel newCustomerModel = null;
            if (newCustomer != null) {
                newCustomerModel = new InterestNewCustomerModel();
                newCustomerModel.yield = readString(newCustomer, "yield");
                newCustomerModel.yieldTipUrl = readString(newCustomer, "yieldTipUrl");
                newCustomerModel.yieldDesc = readString(newCustomer, "yieldDesc");
                newCustomerModel.timeTipDesc = readString(newCustomer, "timeTipDesc");
                newCustomerModel.timeTip = readString(newCustomer, "timeTip");
                newCustomerModel.identities = readString(newCustomer, "identities");
                newCustomerModel.featuresTitle = readString(newCustomer, "featuresTitle");
                newCustomerModel.rechargeButtonTip = readString(newCustomer, "rechargeButtonTip");
                // Each array entry becomes a feature model through
                // parseInerestProductFeatureModel. An index for which readObj yields null gives a
                // null model and is left out, so three entries with one such gap give a list of
                // two. A missing array leaves featuresDesc unassigned rather than empty.
                JSONArray features = readArr(newCustomer, "featuresDesc");
                if (features != null) {
                    // Capacity is preset to the array length because the list can hold at most
                    // that many items.
                    newCustomerModel.featuresDesc = new ArrayList<>(features.length());
                    for (int j = 0; j < features.length(); j++) {
                        ProfitHomeModel.InerestProductFeatureModel desc = parseInerestProductFeatureModel(readObj(features, j));
                        if (desc != null) {
                            newCustomerModel.featuresDesc.add(desc);
                        }
                    }
                }
                newCustomerModel.ruleTitle = readString(newCustomer, "ruleTitle");
                newCustomerModel.isRuleFold = readString(newCustomer, "isRuleFold");
                JSONArray rulesArray = readArr(newCustomer, "rules");
                if (rulesArray != null) {
                    newCustomerModel.rules = new ArrayList<>(rulesArray.length());
                    for (int k = 0; k < rulesArray.length(); k++) {
                        if (rulesArray != null) {
                            // Rules are plain strings, and unlike the object lists every index
                            // adds one entry. If getString throws, the stack trace is printed and
                            // the initial empty string is added instead, so the list has the same
                            // length and order as the JSON array.
                            String rules = "";
                            try {
                                rules = rulesArray.getString(k);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            newCustomerModel.rules.add(rules);
                        }
                    }
                }

                newCustomerModel.questionTile = readString(newCustomer, "questionTile");
                newCustomerModel.isQuestionFold = readString(newCustomer, "isQuestionFold");
                // Each introduction section is built by getIntroduceModel, which also parses its
                // nested content list. Null results are skipped as in the features loop.
                JSONArray introduceListJSONArray = readArr(newCustomer, "introduceList");
                if (introduceListJSONArray != null) {
                    newCustomerModel.introduceList = new ArrayList<>(introduceListJSONArray.length());
                    for (int i = 0; i < introduceListJSONArray.length(); i++) {
                        ProfitHomeModel.IntroduceModel introduceModel = getIntroduceModel(readObj(introduceListJSONArray, i));
                        if (introduceModel != null) {
                            newCustomerModel.introduceList.add(introduceModel);
                        }
                    }
                }
                // Question and answer pairs follow the same skip-null pattern through
                // parseInterestQuestionModel.
                JSONArray questions = readArr(newCustomer, "questions");
                if (questions != null) {
                    newCustomerModel.questions = new ArrayList<>(questions.length());
                    for (int j = 0; j < questions.length(); j++) {
                        ProfitHomeModel.InterestQuestionModel desc = parseInterestQuestionModel(readObj(questions, j));
                        if (desc != null) {
                            newCustomerModel.questions.add(desc);
                        }
                    }
                }
                newCustomerModel.rechargeButtonContent = readString(newCustomer, "rechargeButtonContent");

            }
            // Assigned after the if block, so a missing newCustomer object stores an explicit null
            // in the model.
            profitHomeModel.newCustomer = newCustomerModel;
            // The old customer branch mirrors the new one and adds balance and gain figures, all
            // read as strings, plus a queryList of linked detail entries.
            JSONObject oldCustomer = data.optJSONObject("oldCustomer");
            InterestOldCustomerModel oldCustomerModel = null;
            if (oldCustomer != null) {
                oldCustomerModel = new InterestOldCustomerModel();
                oldCustomerModel.balance = readString(oldCustomer, "balance");
                oldCustomerModel.balanceDesc = readString(oldCustomer, "balanceDesc");
                oldCustomerModel.yield = readString(oldCustomer, "yield");
                oldCustomerModel.yieldTipUrl = readString(oldCustomer, "yieldTipUrl");
                oldCustomerModel.yieldDesc = readString(oldCustomer, "yieldDesc");
                oldCustomerModel.lastGainAmount = readString(oldCustomer, "lastGainAmount");
                oldCustomerModel.lastGainDesc = readString(oldCustomer, "lastGainDesc");
                oldCustomerModel.totalGainAmount = readString(oldCustomer, "totalGainAmount");
                oldCustomerModel.totalGainDesc = readString(oldCustomer, "totalGainDesc");

                // queryList entries carry icon, title and url and come from
                // parseProductDetailModel; entries that yield null are dropped.
                JSONArray queryListJSONArray = readArr(oldCustomer, "queryList");
                if (queryListJSONArray != null) {
                    oldCustomerModel.queryList = new ArrayList<>(queryListJSONArray.length());
                    for (int i = 0; i < queryListJSONArray.length(); i++) {
                        ProfitHomeModel.InerestProductDetailModel detailModel = parseProductDetailModel(readObj(queryListJSONArray, i));
                        if (detailModel != null) {
                            oldCustomerModel.queryList.add(detailModel);
                        }
                    }
                }
                // 产品特点
                oldCustomerModel.featuresTitle = readString(oldCustomer, "featuresTitle");
                // Same feature parsing as the new customer branch, stored on the old customer
                // model.
                JSONArray features = readArr(oldCustomer, "featuresDesc");
                if (features != null) {
                    oldCustomerModel.featuresDesc = new ArrayList<>(features.length());
                    for (int j = 0; j < features.length(); j++) {
                        ProfitHomeModel.InerestProductFeatureModel desc = parseInerestProductFeatureModel(readObj(features, j));
                        if (desc != null) {
                            oldCustomerModel.featuresDesc.add(desc);
                        }
                    }
                }
                // 热门问题
                oldCustomerModel.questionTile = readString(oldCustomer, "questionTile");
                oldCustomerModel.isQuestionFold = readString(oldCustomer, "isQuestionFold");
                // Questions are parsed exactly as in the new customer branch.
                JSONArray questions = readArr(oldCustomer, "questions");
                if (questions != null) {
                    oldCustomerModel.questions = new ArrayList<>(questions.length());
                    for (int j = 0; j < questions.length(); j++) {
                        ProfitHomeModel.InterestQuestionModel desc = parseInterestQuestionModel(readObj(questions, j));
                        if (desc != null) {
                            oldCustomerModel.questions.add(desc);
                        }
                    }
                }

                // 逐利宝介绍
                JSONArray introduceListJSONArray = readArr(oldCustomer, "introduceList");
                // Introductions come from getIntroduceModel here too, so both branches share one
                // nested format.
                if (introduceListJSONArray != null) {
                    oldCustomerModel.introduceList = new ArrayList<>(introduceListJSONArray.length());
                    for (int i = 0; i < introduceListJSONArray.length(); i++) {
                        ProfitHomeModel.IntroduceModel introduceModel = getIntroduceModel(readObj(introduceListJSONArray, i));
                        if (introduceModel != null) {
                            oldCustomerModel.introduceList.add(introduceModel);
                        }
                    }
                }
                oldCustomerModel.ruleTitle = readString(oldCustomer, "ruleTitle");
                oldCustomerModel.isRuleFold = readString(oldCustomer, "isRuleFold");
                // Same per-index string read as the new customer rules: a failed getString still
                // adds the empty string, which keeps positions aligned with the JSON array.
                JSONArray rulesArray = readArr(oldCustomer, "rules");
                if (rulesArray != null) {
                    oldCustomerModel.rules = new ArrayList<>(rulesArray.length());
                    for (int k = 0; k < rulesArray.length(); k++) {
                        if (rulesArray != null) {
                            String rules = "";
                            try {
                                rules = rulesArray.getString(k);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            oldCustomerModel.rules.add(rules);
                        }
                    }
                }

                oldCustomerModel.withdrawButtonContent = readString(oldCustomer, "withdrawButtonContent");
                oldCustomerModel.rechargeButtonContent = readString(oldCustomer, "rechargeButtonContent");
                oldCustomerModel.rechargeButtonTip = readString(oldCustomer, "rechargeButtonTip");

            }
            // As with newCustomer, a missing oldCustomer object stores null here.
            profitHomeModel.oldCustomer = oldCustomerModel;
        }
        // Also returned when data is missing, carrying only code and msg.
        return profitHomeModel;

    }

    /**
     * Returns null for a null object so the list loops can drop the entry; otherwise it reads icon
     * and desc with readString.
     */
    public ProfitHomeModel.InerestProductFeatureModel parseInerestProductFeatureModel(JSONObject jso) {
        if (jso == null) {
            return null;
        }
        ProfitHomeModel.InerestProductFeatureModel profitHomeModel = new ProfitHomeModel.InerestProductFeatureModel();
        profitHomeModel.icon = readString(jso, "icon");
        profitHomeModel.desc = readString(jso, "desc");
        return profitHomeModel;
    }

    /**
     * Same null contract as the feature helper; reads question and answer.
     */
    public ProfitHomeModel.InterestQuestionModel parseInterestQuestionModel(JSONObject jso) {
        if (jso == null) {
            return null;
        }
        ProfitHomeModel.InterestQuestionModel interestQuestionModel = new ProfitHomeModel.InterestQuestionModel();
        interestQuestionModel.question = readString(jso, "question");
        interestQuestionModel.answer = readString(jso, "answer");
        return interestQuestionModel;
    }

    /**
     * In parse this helper serves only the old customer queryList; a null object gives null.
     */
    public ProfitHomeModel.InerestProductDetailModel parseProductDetailModel(JSONObject jso) {
        if (jso == null) {
            return null;
        }
        ProfitHomeModel.InerestProductDetailModel detailModel = new ProfitHomeModel.InerestProductDetailModel();
        detailModel.icon = readString(jso, "icon");
        detailModel.title = readString(jso, "title");
        detailModel.url = readString(jso, "url");
        return detailModel;
    }


    /**
     * Builds one introduction section from its title, its fold flag and a content list made by
     * getIntroduceContentModel for each entry of introduceContent. A missing introduceContent
     * array leaves introduceContentModelList unassigned, and content entries that yield null are
     * skipped. Returns null for a null object.
     */
    public ProfitHomeModel.IntroduceModel getIntroduceModel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ProfitHomeModel.IntroduceModel introduceModel = new ProfitHomeModel.IntroduceModel();
        introduceModel.introduceTitle = readString(jsonObject, "introduceTitle");
        introduceModel.isIntroduceFold = readString(jsonObject, "isIntroduceFold");
        JSONArray introduceContentJson = readArr(jsonObject, "introduceContent");
        if (introduceContentJson != null) {
            introduceModel.introduceContentModelList = new ArrayList<>(introduceContentJson.length());
            for (int i = 0; i < introduceContentJson.length(); i++) {
                ProfitHomeModel.IntroduceContentModel introduceContentModel = getIntroduceContentModel(readObj(introduceContentJson, i));
                if (introduceContentModel != null) {
                    introduceModel.introduceContentModelList.add(introduceContentModel);
                }
            }
        }
        return introduceModel;
    }

    /**
     * Reads one content item: its text, plus url and urlStr, each turned from a JSON array into a
     * list by the base class helper parseArrayToListString. Returns null for a null object.
     */
    public ProfitHomeModel.IntroduceContentModel getIntroduceContentModel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ProfitHomeModel.IntroduceContentModel introduceContentModel = new ProfitHomeModel.IntroduceContentModel();
        introduceContentModel.content = readString(jsonObject, "content");
        introduceContentModel.url = parseArrayToListString(jsonObject, "url");
        introduceContentModel.urlStr = parseArrayToListString(jsonObject, "urlStr");
        return introduceContentModel;
    }

}
