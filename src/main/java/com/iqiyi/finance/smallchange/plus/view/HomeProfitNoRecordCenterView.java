/*
 * Builds the body of the new-customer profit page from a ProfitHomeModel. It has three titled
 * sections, for features, rules and questions, plus an introduction strip. bindView sets the
 * section titles and hides the rule or question title when its list or title text is missing.
 * setContainer fills the three containers with product, rule and question item views, and
 * setIntroduce adds one HomeInterestIntroduceView per introduction model. Each method reads the
 * model on its own and can run in any order after construction. Each one appends views, so calling
 * it twice duplicates its rows.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iqiyi.commonbusiness.util.TextViewUtil;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.basefinance.util.ScreenUtils;

import java.util.List;

public class HomeProfitNoRecordCenterView extends FrameLayout {

    public HomeProfitNoRecordCenterView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeProfitNoRecordCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeProfitNoRecordCenterView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HomeProfitItemTitleView mTitle1;
    public HomeProfitItemTitleView mTitle2;
    public HomeProfitItemTitleView mTitle3;
    public ViewContainer mContainer1;
    public ViewContainer mContainer2;
    public ViewContainer mContainer3;
    public LinearLayout introduceLin;
    public boolean questionItemShow = false;

    public HomeArrowView mArrowView1;
    public HomeArrowView mArrowView2;
    public boolean ruleItemShow = false;

    /**
     * The views are looked up through the layout inflated with this frame as root, so they are
     * children of this view.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_view_profit_home_center, this);
        introduceLin = view.findViewById(R.id.introduce_lin);
        mTitle1 = view.findViewById(R.id.item_title1);
        mTitle2 = view.findViewById(R.id.item_title2);
        mTitle3 = view.findViewById(R.id.item_title3);
        mContainer1 = view.findViewById(R.id.container_item1);
        mContainer2 = view.findViewById(R.id.container_item2);
        mContainer3 = view.findViewById(R.id.container_item3);

    }

    /**
     * Expects a non-null newCustomer, while setContainer accepts a null one. The features title is
     * set with no check. The rule title shows only when rules is non-null and non-empty and
     * ruleTitle is non-empty; the question title follows the same rule with questions and
     * questionTile. For example, two rules with an empty ruleTitle hide the rules heading, but
     * setContainer still shows the two rule rows.
     */
    public void bindView(ProfitHomeModel profitHomeModel) {
        mTitle1.setTitle(profitHomeModel.newCustomer.featuresTitle, false);
        if (profitHomeModel.newCustomer.rules == null || profitHomeModel.newCustomer.rules.size() == 0 || TextUtils.isEmpty(profitHomeModel.newCustomer.ruleTitle)) {
            mTitle2.setVisibility(GONE);
        } else {
            mTitle2.setVisibility(VISIBLE);
            mTitle2.setTitle(profitHomeModel.newCustomer.ruleTitle, false);
        }
        if (profitHomeModel.newCustomer.questions == null || profitHomeModel.newCustomer.questions.size() == 0 || TextUtils.isEmpty(profitHomeModel.newCustomer.questionTile)) {
            mTitle3.setVisibility(GONE);
        } else {
            mTitle3.setVisibility(VISIBLE);
            mTitle3.setTitle(profitHomeModel.newCustomer.questionTile, false);
        }
    }

    /**
     * A null or empty list hides the strip. Otherwise each model becomes a
     * HomeInterestIntroduceView with a 10dp top margin. The margin is set after addView because
     * the LinearLayout params exist only once the view is attached.
     */
    public void setIntroduce(List<ProfitHomeModel.IntroduceModel> introduceModelList) {
        if (introduceModelList == null || introduceModelList.size() == 0) {
            introduceLin.setVisibility(View.GONE);
        } else {
            introduceLin.setVisibility(View.VISIBLE);
            for (int i = 0; i < introduceModelList.size(); i++) {
                HomeInterestIntroduceView introduceView = new HomeInterestIntroduceView(getContext());
                introduceView.initContent(introduceModelList.get(i));
                introduceLin.addView(introduceView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) introduceView.getLayoutParams();
                layoutParams.topMargin = (int) ScreenUtils.dip2pxf(getContext(), 10);
                introduceView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * A null model leaves all three containers untouched. In each section, a null newCustomer or a
     * null list hides the container; otherwise the rows are appended.
     */
    public void setContainer(Context context, ProfitHomeModel profitHomeModel) {
        if (profitHomeModel != null) {
            if (profitHomeModel.newCustomer == null || profitHomeModel.newCustomer.featuresDesc == null) {

                mContainer1.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < profitHomeModel.newCustomer.featuresDesc.size(); i++) {
                    ProfitHomeModel.InerestProductFeatureModel beans = profitHomeModel.newCustomer.featuresDesc.get(i);
                    HomeProfitProductItemView view = new HomeProfitProductItemView(context);
                    // The array from getDefaultTitleAndContent is used as a pair: element 0
                    // becomes the item's main text and element 1 its description, which
                    // HomeProfitProductItemView hides when empty.
                    view.bindView(TextViewUtil.getDefaultTitleAndContent(beans.desc)[0], TextViewUtil.getDefaultTitleAndContent(beans.desc)[1], beans.icon);
                    mContainer1.addView(view);

                }
                // Visibility is decided after the loop, so a list that is non-null but empty still
                // hides the container.
                if (profitHomeModel.newCustomer.featuresDesc.size() > 0) {
                    mContainer1.setVisibility(View.VISIBLE);
                } else {
                    mContainer1.setVisibility(View.GONE);
                }
            }

            if (profitHomeModel.newCustomer == null || profitHomeModel.newCustomer.rules == null) {
                mContainer2.setVisibility(View.GONE);

            } else {

                for (int i = 0; i < profitHomeModel.newCustomer.rules.size(); i++) {
                    String ruletext = profitHomeModel.newCustomer.rules.get(i);
                    HomeProfitRuleItemView ruleItemView = new HomeProfitRuleItemView(context);
                    // Each rule string becomes one HomeProfitRuleItemView row, added in list
                    // order.
                    ruleItemView.bindView(ruletext);
                    mContainer2.addView(ruleItemView);

                }
                if (profitHomeModel.newCustomer.rules.size() > 0) {
                    mContainer2.setVisibility(View.VISIBLE);
                } else {
                    mContainer2.setVisibility(View.GONE);
                }
            }

            if (profitHomeModel.newCustomer == null || profitHomeModel.newCustomer.questions == null) {
                mContainer3.setVisibility(View.GONE);
            } else {

                for (int i = 0; i < profitHomeModel.newCustomer.questions.size(); i++) {
                    ProfitHomeModel.InterestQuestionModel questionModel = profitHomeModel.newCustomer.questions.get(i);
                    HomeProfitQuestionItemView view = new HomeProfitQuestionItemView(context);
                    // Each question model fills one item with its question and its answer, in list
                    // order.
                    view.bindView(questionModel.question, questionModel.answer);
                    mContainer3.addView(view);
                }
                if (profitHomeModel.newCustomer.questions.size() > 0) {
                    mContainer3.setVisibility(View.VISIBLE);
                } else {
                    mContainer3.setVisibility(View.GONE);
                }
            }


        }
    }

}
