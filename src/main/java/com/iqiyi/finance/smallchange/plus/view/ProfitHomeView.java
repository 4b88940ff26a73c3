/*
 * Builds the centre section of the profit home screen from a ProfitHomeModel. The constructor
 * inflates a layout into this frame and caches its child views. bind fills the section titles and
 * the one or two query entries, populateItems appends one child view per feature, question and
 * rule, and setIntroduce appends one ProfitIntroduceView per introduce entry. Titles and the lists
 * under them are shown or hidden by different methods: bind sets each title's visibility and
 * populateItems sets each list's.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.colors.ResourceIds;
import app.colors.ResourceIds2;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.ui.text.SpanUtils;

import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.basefinance.util.ScreenUtils;

import java.util.List;

public class ProfitHomeView extends FrameLayout {

    /**
     * Section headers. bind sets their text and hides the rule and question headers when there is
     * nothing to show under them.
     */
    public HomeProfitItemTitleView featuresTitleView;
    public HomeProfitItemTitleView ruleTitleView;
    public HomeProfitItemTitleView questionTitleView;

    public LinearLayout introduceLayout;

    /**
     * Containers that populateItems fills with one child view per model entry.
     */
    public ViewContainer featuresContainer;
    public ViewContainer rulesContainer;
    public ViewContainer questionContainer;

    public ImageView leftImage;

    public ImageView rightImage;

    public TextView leftContent;

    public TextView rightContent;

    /**
     * The two query entry slots. With a single entry only the right one is used.
     */
    public RelativeLayout leftLayout;

    public RelativeLayout rightLayout;

    public ImageView leftArrow;

    public ImageView rightArrow;

    public ProfitHomeView(Context context) {
        super(context);

        initViews(context);
    }


    /**
     * Inflating with this as the root attaches the layout's views to this frame, so each lookup
     * below searches inside it.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_view_profit_record_home_center, this);
        featuresTitleView = view.findViewById(ResourceIds.item_title1);
        ruleTitleView = view.findViewById(ResourceIds.item_title2);
        introduceLayout = view.findViewById(ResourceIds.introduce_lin);
        questionTitleView = view.findViewById(ResourceIds.item_title3);

        featuresContainer = view.findViewById(ResourceIds.container_item1);
        rulesContainer = view.findViewById(ResourceIds.container_item2);
        questionContainer = view.findViewById(ResourceIds.container_item3);

        leftArrow = view.findViewById(ResourceIds.iv_arrow_left);

        rightArrow = view.findViewById(ResourceIds.iv_arrow_right);

        leftContent = view.findViewById(ResourceIds.tv_content_left);

        rightContent = view.findViewById(ResourceIds.tv_content_right);

        leftLayout = view.findViewById(ResourceIds.rl_left);

        rightLayout = view.findViewById(ResourceIds.rl_right);
        leftImage=view.findViewById(ResourceIds.left_img);
        rightImage=view.findViewById(ResourceIds.right_img);
    }

public boolean flag;

    /**
     * Starts an asynchronous load. IconLoadCallback sets the bitmap as the target view's
     * background when it arrives.
     */
    public void loadIcon(ImageView imageView, String icon) {
        FinanceImageLoader.loadImage(getContext(), icon, new IconLoadCallback(this, imageView));

    }
    /**
     * A null or empty list hides the layout. Otherwise new views are appended after any children
     * already there, since nothing is removed first.
     */
    public void setIntroduce(List<ProfitHomeModel.IntroduceModel> list) {
        if (list == null || list.size() == 0) {
            introduceLayout.setVisibility(GONE);
            return;
        } else {
            introduceLayout.setVisibility(VISIBLE);
        }
        for (int i = 0; i < list.size(); i++) {
            ProfitIntroduceView profitIntroduceView = new ProfitIntroduceView(getContext());
            profitIntroduceView.bindIntroduce(list.get(i));
            introduceLayout.addView(profitIntroduceView);
            // The params are read after addView because adding the child supplies LinearLayout
            // params if it had none, which makes the cast hold. Each entry then gets a 10dp gap
            // above it.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) profitIntroduceView.getLayoutParams();
            params.topMargin = ScreenUtils.dip2px(getContext(), 10);
            profitIntroduceView.setLayoutParams(params);
        }


    }

    /**
     * Expects a non-null model with non-null oldCustomer and queryList, because all three are
     * dereferenced without checks.
     */
    public void bind(ProfitHomeModel profitHomeModel) {
        List<String> rules = profitHomeModel.oldCustomer.rules;
        // The rule header shows only when there is at least one rule and a non-empty title. The
        // question header below follows the same rule.
        if (rules == null || rules.size() == 0 || TextUtils.isEmpty(profitHomeModel.oldCustomer.ruleTitle)) {
            ruleTitleView.setVisibility(GONE);
        } else {
            ruleTitleView.setVisibility(VISIBLE);
            ruleTitleView.setTitle(profitHomeModel.oldCustomer.ruleTitle, false);
        }

        List<ProfitHomeModel.InterestQuestionModel> questions = profitHomeModel.oldCustomer.questions;
        if (questions == null || questions.size() == 0 || TextUtils.isEmpty(profitHomeModel.oldCustomer.questionTile)) {
            questionTitleView.setVisibility(GONE);
        } else {
            questionTitleView.setVisibility(VISIBLE);
            questionTitleView.setTitle(profitHomeModel.oldCustomer.questionTile, false);
        }
        featuresTitleView.setTitle(profitHomeModel.oldCustomer.featuresTitle, false);

        // An empty queryList changes nothing, so both slots stay as they were. With one entry the
        // left slot is hidden and that entry fills the right slot. With two or more, entries 0 and
        // 1 fill left and right, and any later entries are ignored.
        if (profitHomeModel.oldCustomer.queryList.size() > 0) {
            if (profitHomeModel.oldCustomer.queryList.size() == 1) {
                leftLayout.setVisibility(View.GONE);
                rightContent.setText(profitHomeModel.oldCustomer.queryList.get(0).title);
                loadIcon(rightImage,profitHomeModel.oldCustomer.queryList.get(0).icon);
                setUrlVisibility(rightArrow, profitHomeModel.oldCustomer.queryList.get(0).url);
                // The entry's url is kept as the slot's tag so it can be read back from the view.
                // setUrlVisibility shows the arrow only when that url is non-empty.
                rightLayout.setTag(profitHomeModel.oldCustomer.queryList.get(0).url);
            } else {
                leftLayout.setVisibility(View.VISIBLE);
                leftContent.setText(profitHomeModel.oldCustomer.queryList.get(0).title);
                loadIcon(leftImage,profitHomeModel.oldCustomer.queryList.get(0).icon);
                setUrlVisibility(leftArrow, profitHomeModel.oldCustomer.queryList.get(0).url);
                rightContent.setText(profitHomeModel.oldCustomer.queryList.get(1).title);
                loadIcon(rightImage,profitHomeModel.oldCustomer.queryList.get(1).icon);
                setUrlVisibility(rightArrow, profitHomeModel.oldCustomer.queryList.get(1).url);
                rightLayout.setTag(profitHomeModel.oldCustomer.queryList.get(1).url);
                leftLayout.setTag(profitHomeModel.oldCustomer.queryList.get(0).url);
            }

        }
    }

    /**
     * A null model returns without changing anything. For each of features, questions and rules, a
     * null list hides its container. Otherwise one view per entry is appended to what the
     * container already holds, and the container is shown only if the list has at least one entry.
     */
    public void populateItems(Context context, ProfitHomeModel profitHomeModel) {
        if (profitHomeModel == null) {
            return;
        }

        if (profitHomeModel.oldCustomer == null || profitHomeModel.oldCustomer.featuresDesc == null) {
            featuresContainer.setVisibility(View.GONE);
        } else {


            for (int i = 0; i < profitHomeModel.oldCustomer.featuresDesc.size(); i++) {
                ProfitHomeModel.InerestProductFeatureModel featureModel = profitHomeModel.oldCustomer.featuresDesc.get(i);
                IntroProductItemView productView = new IntroProductItemView(context);
                // The desc is split by SpanUtils.splitKeyValueDefaultKey, and elements 0 and 1 of
                // the result go to the item along with the icon, so the split must yield at least
                // two elements. The split runs twice, once for each element.
                productView.bindProduct(SpanUtils.splitKeyValueDefaultKey(featureModel.desc)[0], SpanUtils.splitKeyValueDefaultKey(featureModel.desc)[1], featureModel.icon);
                featuresContainer.addView(productView);
            }
            if (profitHomeModel.oldCustomer.featuresDesc.size() > 0) {
                featuresContainer.setVisibility(VISIBLE);
            } else {
                featuresContainer.setVisibility(GONE);

            }


        }

        if (profitHomeModel.oldCustomer == null || profitHomeModel.oldCustomer.questions == null) {
            questionContainer.setVisibility(View.GONE);
        } else {


            for (int i = 0; i < profitHomeModel.oldCustomer.questions.size(); i++) {
                ProfitHomeModel.InterestQuestionModel interestQuestionModel = profitHomeModel.oldCustomer.questions.get(i);
                QuestionItemView questionView = new QuestionItemView(context);
                questionView.setData(interestQuestionModel.question, interestQuestionModel.answer);
                questionContainer.addView(questionView);

            }
            if (profitHomeModel.oldCustomer.questions.size() > 0) {
                questionContainer.setVisibility(VISIBLE);
            } else {
                questionContainer.setVisibility(GONE);

            }
        }


        if (profitHomeModel.oldCustomer == null || profitHomeModel.oldCustomer.rules == null) {
            rulesContainer.setVisibility(View.GONE);
        } else {


            for (int i = 0; i < profitHomeModel.oldCustomer.rules.size(); i++) {
                String rule = profitHomeModel.oldCustomer.rules.get(i);
                IntroRuleItemView ruleView = new IntroRuleItemView(context);
                ruleView.setContent(rule);
                rulesContainer.addView(ruleView);
            }
            if (profitHomeModel.oldCustomer != null && profitHomeModel.oldCustomer.rules.size() > 0) {
                rulesContainer.setVisibility(VISIBLE);
            } else {
                rulesContainer.setVisibility(GONE);

            }
        }
    }

    /**
     * TextUtils.isEmpty treats both null and an empty string as no url, so either one hides the
     * arrow.
     */
    public void setUrlVisibility(ImageView iv, String url) {
        if (TextUtils.isEmpty(url)) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);

        }
    }
}
