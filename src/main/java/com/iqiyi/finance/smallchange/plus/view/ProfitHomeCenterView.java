/*
 * Center of the new-customer profit page, built from three title and container pairs (features,
 * rules, questions) plus an introduce area. setIntroduce fills the introduce area, bindProfit sets
 * the three titles and their visibility, and bindSections fills the three containers with item
 * views. Titles and containers are shown or hidden separately, so a section can end up with items
 * but no title. For example, rules that are non-empty while ruleTitle is empty show containerItem2
 * but hide itemTitle2.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.common.res.R;
import app.ui.text.SpanUtils;

import com.iqiyi.finance.smallchange.plus.model.InterestNewCustomerModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.basefinance.util.ScreenUtils;

import java.util.List;

public class ProfitHomeCenterView extends FrameLayout {
    public ViewContainer containerItem1;
    public ViewContainer containerItem2;
    public ViewContainer containerItem3;
    public HomeProfitItemTitleView itemTitle1;
    public HomeProfitItemTitleView itemTitle2;
    public HomeProfitItemTitleView itemTitle3;
    public boolean showFeatures = false;
    public boolean showRules = false;
    public LinearLayout introduceLayout;

    public ProfitHomeCenterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.f_plus_view_profit_home_center, this);
        introduceLayout = view.findViewById(R.id.introduce_lin);
        itemTitle1 = view.findViewById(R.id.item_title1);
        itemTitle2 = view.findViewById(R.id.item_title2);
        itemTitle3 = view.findViewById(R.id.item_title3);
        containerItem1 = view.findViewById(R.id.container_item1);
        containerItem2 = view.findViewById(R.id.container_item2);
        containerItem3 = view.findViewById(R.id.container_item3);
    }

    /**
     * A null or empty list hides introduceLayout; otherwise each IntroduceModel becomes a
     * ProfitIntroduceView appended to the layout. The child's layout params are read only after
     * addView, because that is when introduceLayout gives it LinearLayout.LayoutParams, which
     * makes the cast hold. Each child then gets a 10dp top margin.
     */
    public void setIntroduce(List<ProfitHomeModel.IntroduceModel> introduceModelList) {
        if (introduceModelList == null || introduceModelList.size() == 0) {
            introduceLayout.setVisibility(GONE);
        } else {
            introduceLayout.setVisibility(VISIBLE);
            for (int i = 0; i < introduceModelList.size(); i++) {
                ProfitIntroduceView profitIntroduceView = new ProfitIntroduceView(getContext());
                profitIntroduceView.bindIntroduce(introduceModelList.get(i));
                introduceLayout.addView(profitIntroduceView);
                LinearLayout.LayoutParams mLp = (LinearLayout.LayoutParams) profitIntroduceView.getLayoutParams();
                mLp.topMargin = ScreenUtils.dip2px(getContext(), 10.0f);
                profitIntroduceView.setLayoutParams(mLp);
            }
        }
    }

    /**
     * The features title is always set, with no check on its text. The rules and questions titles
     * are shown only when their list is non-null and non-empty and their title is non-empty;
     * otherwise they are hidden and keep their old text. Unlike in bindSections, profitHomeModel
     * and its newCustomer must be non-null here.
     */
    public void bindProfit(ProfitHomeModel profitHomeModel) {
        itemTitle1.setTitle(profitHomeModel.newCustomer.featuresTitle, false);
        List<String> rules = profitHomeModel.newCustomer.rules;
        if (rules != null && rules.size() != 0 && !TextUtils.isEmpty(profitHomeModel.newCustomer.ruleTitle)) {
            itemTitle2.setVisibility(VISIBLE);
            itemTitle2.setTitle(profitHomeModel.newCustomer.ruleTitle, false);
        } else {
            itemTitle2.setVisibility(GONE);
        }

        List<ProfitHomeModel.InterestQuestionModel> questionModelList = profitHomeModel.newCustomer.questions;
        if (questionModelList != null && questionModelList.size() != 0 && !TextUtils.isEmpty(profitHomeModel.newCustomer.questionTile)) {
            itemTitle3.setVisibility(VISIBLE);
            itemTitle3.setTitle(profitHomeModel.newCustomer.questionTile, false);
        } else {
            itemTitle3.setVisibility(GONE);
        }
    }

    /**
     * Each of the three sections runs the same steps. It hides the container when newCustomer or
     * the list is null; otherwise it appends one item per entry and shows the container only if
     * the list has entries. Items are added to whatever the containers already hold.
     */
    public void bindSections(Context context, ProfitHomeModel profitHomeModel) {
        if (profitHomeModel == null) {
            return;
        }

        if (profitHomeModel.newCustomer == null || profitHomeModel.newCustomer.featuresDesc == null) {
            containerItem1.setVisibility(GONE);
        } else {
            //这种情况下，如果列表为空则需要隐藏
            for (int i = 0; i < profitHomeModel.newCustomer.featuresDesc.size(); i++) {
                ProfitHomeModel.InerestProductFeatureModel featureDesc = profitHomeModel.newCustomer.featuresDesc.get(i);
                IntroProductItemView item = new IntroProductItemView(context);
                // featureDesc.desc is split by SpanUtils.splitKeyValueDefaultKey, with entry 0 as
                // the title and entry 1 as the description. The result therefore needs at least
                // two entries. The split runs twice, once for each entry.
                item.bindProduct(SpanUtils.splitKeyValueDefaultKey(featureDesc.desc)[0],
                        SpanUtils.splitKeyValueDefaultKey(featureDesc.desc)[1], featureDesc.icon);
                containerItem1.addView(item);
            }
            if (profitHomeModel.newCustomer.featuresDesc.size() > 0) {
                containerItem1.setVisibility(VISIBLE);
            } else {
                containerItem1.setVisibility(GONE);
            }
        }

        if (profitHomeModel.newCustomer == null || profitHomeModel.newCustomer.rules == null) {
            containerItem2.setVisibility(GONE);
        } else {
            //这种情况下，如果列表为空则需要隐藏
            for (int i = 0; i < profitHomeModel.newCustomer.rules.size(); i++) {
                String rule = profitHomeModel.newCustomer.rules.get(i);
                IntroRuleItemView item = new IntroRuleItemView(context);
                item.setContent(rule);
                containerItem2.addView(item);
            }
            if (profitHomeModel.newCustomer.rules.size() > 0) {
                containerItem2.setVisibility(VISIBLE);
            } else {
                containerItem2.setVisibility(GONE);
            }
        }

        if (profitHomeModel.newCustomer == null || profitHomeModel.newCustomer.questions == null) {
            containerItem3.setVisibility(GONE);
        } else {
            //这种情况下，如果列表为空则需要隐藏
            for (int i = 0; i < profitHomeModel.newCustomer.questions.size(); i++) {
                ProfitHomeModel.InterestQuestionModel profitQuestionModel = profitHomeModel.newCustomer.questions.get(i);
                QuestionItemView item = new QuestionItemView(context);
                // Each question and answer pair goes to its own QuestionItemView, in list order.
                item.setData(profitQuestionModel.question, profitQuestionModel.answer);
                containerItem3.addView(item);
            }
            if (profitHomeModel.newCustomer.questions.size() > 0) {
                containerItem3.setVisibility(VISIBLE);
            } else {
                containerItem3.setVisibility(GONE);
            }
        }
    }
}
