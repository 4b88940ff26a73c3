/*
 * Fills a composite view that has three titled sections, a pair of query shortcut rows and a list
 * of introduction cards, all taken from a ProfitHomeModel's oldCustomer data and its introduce
 * list. bindView sets the section titles and the shortcut rows. setContainer fills the section
 * bodies with feature, rule and question item views. setIntroduce adds the cards. Callers invoke
 * these separately, and each one touches its own set of views. Shortcut icons load asynchronously
 * through FinanceImageLoader, and each shortcut layout carries its entry's URL as a tag.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.commonbusiness.util.TextViewUtil;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.basefinance.util.ScreenUtils;

import java.util.List;

public class HomeProfitRecordedCenterView extends FrameLayout {

    /**
     * Titles 1 to 3 head containers 1 to 3: features, rules and questions, in that order.
     */
    public HomeProfitItemTitleView mTitle1;
    public HomeProfitItemTitleView mTitle2;
    public HomeProfitItemTitleView mTitle3;
    public ViewContainer mContainer1;
    public ViewContainer mContainer2;
    public ViewContainer mContainer3;
    /**
     * The left and right shortcut slots each have a layout, a text view, a leading icon and an
     * arrow.
     */
    public ImageView mArrowLeft;
    public ImageView mArrowRight;
    public TextView mLeftContent;
    public TextView mRightContent;
    public RelativeLayout mLeftLayout;
    public RelativeLayout mRightLayout;
    public boolean questionItemShow;
    public ImageView mLeftImg;
    public ImageView mRightImg;
    public HomeArrowView mArrowView;
    public LinearLayout introduceLin;

    public HomeProfitRecordedCenterView(Context context) {
        super(context);
        initViews(context);
    }

    public HomeProfitRecordedCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeProfitRecordedCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.f_plus_view_profit_record_home_center, this);
        mTitle1 = view.findViewById(R.id.item_title1);
        mTitle2 = view.findViewById(R.id.item_title2);
        introduceLin = view.findViewById(R.id.introduce_lin);
        mTitle3 = view.findViewById(R.id.item_title3);
        mContainer1 = view.findViewById(R.id.container_item1);
        mContainer2 = view.findViewById(R.id.container_item2);
        mContainer3 = view.findViewById(R.id.container_item3);
        mArrowLeft = view.findViewById(R.id.iv_arrow_left);
        mArrowRight = view.findViewById(R.id.iv_arrow_right);
        mLeftContent = view.findViewById(R.id.tv_content_left);
        mRightContent = view.findViewById(R.id.tv_content_right);
        mLeftLayout = view.findViewById(R.id.rl_left);
        mRightLayout = view.findViewById(R.id.rl_right);
        mLeftImg = view.findViewById(R.id.left_img);
        mRightImg = view.findViewById(R.id.right_img);
    }

    /**
     * Needs oldCustomer and its queryList to be non-null. Title 2 and title 3 are hidden unless
     * their list is non-empty and their heading text is non-empty as well. Title 1 is set
     * unconditionally.
     */
    public void bindView(ProfitHomeModel profitHomeModel) {
        if (profitHomeModel.oldCustomer.rules == null
                || profitHomeModel.oldCustomer.rules.size() == 0
                || TextUtils.isEmpty(profitHomeModel.oldCustomer.ruleTitle)) {
            mTitle2.setVisibility(GONE);
        } else {
            mTitle2.setVisibility(VISIBLE);
            mTitle2.setTitle(profitHomeModel.oldCustomer.ruleTitle, false);
        }
        if (profitHomeModel.oldCustomer.questions == null
                || profitHomeModel.oldCustomer.questions.size() == 0
                || TextUtils.isEmpty(profitHomeModel.oldCustomer.questionTile)) {
            mTitle3.setVisibility(GONE);
        } else {
            mTitle3.setVisibility(VISIBLE);
            mTitle3.setTitle(profitHomeModel.oldCustomer.questionTile, false);
        }
        mTitle1.setTitle(profitHomeModel.oldCustomer.featuresTitle, false);
        // With no query entries the shortcut views are left untouched. With one entry, the left
        // slot is hidden and the entry goes into the right slot. With two or more, entry 0 goes
        // left and entry 1 goes right, and any further entries are ignored.
        if (profitHomeModel.oldCustomer.queryList.size() > 0) {
            if (profitHomeModel.oldCustomer.queryList.size() == 1) {
                mLeftLayout.setVisibility(GONE);
                mRightContent.setText(profitHomeModel.oldCustomer.queryList.get(0).title);
                setTextLeftImg(mRightImg, profitHomeModel.oldCustomer.queryList.get(0).icon);
                setArrowState(mArrowRight, profitHomeModel.oldCustomer.queryList.get(0).url);
                // In the one-entry case only the right layout's tag is written, so the left layout
                // keeps any tag it had from an earlier bind.
                mRightLayout.setTag(profitHomeModel.oldCustomer.queryList.get(0).url);
            } else {
                mLeftLayout.setVisibility(VISIBLE);
                mLeftContent.setText(profitHomeModel.oldCustomer.queryList.get(0).title);
                setTextLeftImg(mLeftImg, profitHomeModel.oldCustomer.queryList.get(0).icon);
                setArrowState(mArrowLeft, profitHomeModel.oldCustomer.queryList.get(0).url);

                mRightContent.setText(profitHomeModel.oldCustomer.queryList.get(1).title);
                setTextLeftImg(mRightImg, profitHomeModel.oldCustomer.queryList.get(1).icon);
                setArrowState(mArrowRight, profitHomeModel.oldCustomer.queryList.get(1).url);

                mRightLayout.setTag(profitHomeModel.oldCustomer.queryList.get(1).url);
                mLeftLayout.setTag(profitHomeModel.oldCustomer.queryList.get(0).url);
            }
        }
    }

    /**
     * Appends item views to the containers without removing existing children, so each call adds
     * another full set of rows. A null model changes nothing. A null oldCustomer or a null list
     * hides that section's container.
     */
    public void setContainer(Context context, ProfitHomeModel profitHomeModel) {
        if (profitHomeModel != null) {
            if (profitHomeModel.oldCustomer != null && profitHomeModel.oldCustomer.featuresDesc != null) {
                HomeProfitProductItemView itemView;
                for (int i = 0; i < profitHomeModel.oldCustomer.featuresDesc.size(); i++) {
                    ProfitHomeModel.InerestProductFeatureModel data = profitHomeModel.oldCustomer.featuresDesc.get(i);
                    itemView = new HomeProfitProductItemView(context);
                    // The result of getDefaultTitleAndContent is read at index 0 for the item's
                    // title and at index 1 for its content, and the method is called once for each
                    // index.
                    itemView.bindView(TextViewUtil.getDefaultTitleAndContent(data.desc)[0],
                            TextViewUtil.getDefaultTitleAndContent(data.desc)[1], data.icon);
                    mContainer1.addView(itemView);
                }
                // Visibility follows the list size rather than the container's child count. An
                // empty list hides the container even if rows from an earlier call are still
                // inside it.
                if (profitHomeModel.oldCustomer.featuresDesc.size() > 0) {
                    mContainer1.setVisibility(VISIBLE);
                } else {
                    mContainer1.setVisibility(GONE);
                }
            } else {
                mContainer1.setVisibility(GONE);
            }

            if (profitHomeModel.oldCustomer != null && profitHomeModel.oldCustomer.questions != null) {
                HomeProfitQuestionItemView questionItem;
                for (int i = 0; i < profitHomeModel.oldCustomer.questions.size(); i++) {
                    ProfitHomeModel.InterestQuestionModel data = profitHomeModel.oldCustomer.questions.get(i);
                    questionItem = new HomeProfitQuestionItemView(context);
                    questionItem.bindView(data.question, data.answer);
                    mContainer3.addView(questionItem);
                }
                if (profitHomeModel.oldCustomer.questions.size() > 0) {
                    mContainer3.setVisibility(VISIBLE);
                } else {
                    mContainer3.setVisibility(GONE);
                }
            } else {
                mContainer3.setVisibility(GONE);
            }

            // Rules work like the features above: one rule item view per string, and container 2
            // is visible only when the list is non-empty.
            if (profitHomeModel.oldCustomer != null && profitHomeModel.oldCustomer.rules != null) {
                for (int i = 0; i < profitHomeModel.oldCustomer.rules.size(); i++) {
                    String data = profitHomeModel.oldCustomer.rules.get(i);
                    HomeProfitRuleItemView ruleItemView = new HomeProfitRuleItemView(context);
                    ruleItemView.bindView(data);
                    mContainer2.addView(ruleItemView);
                }
                if (profitHomeModel.oldCustomer != null && profitHomeModel.oldCustomer.rules.size() > 0) {
                    mContainer2.setVisibility(VISIBLE);
                } else {
                    mContainer2.setVisibility(GONE);
                }
            } else {
                mContainer2.setVisibility(GONE);
            }
        }
    }

    /**
     * Adds one introduction card per model, each with a 10dp top margin (30px at density 3). A
     * null or empty list only hides the card container and leaves any existing cards in place.
     */
    public void setIntroduce(List<ProfitHomeModel.IntroduceModel> introduceModelList) {
        if (introduceModelList != null && introduceModelList.size() != 0) {
            introduceLin.setVisibility(View.VISIBLE);
            for (int i = 0; i < introduceModelList.size(); i++) {
                HomeInterestIntroduceView homeInterestIntroduceView = new HomeInterestIntroduceView(getContext());
                homeInterestIntroduceView.initContent(introduceModelList.get(i));
                introduceLin.addView(homeInterestIntroduceView);
                // The params are read after addView. At that point a LinearLayout has given the
                // child LinearLayout.LayoutParams, so the cast holds and the margin can be
                // changed.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeInterestIntroduceView.getLayoutParams();
                layoutParams.topMargin = (int) ScreenUtils.dip2pxf(getContext(), 10);
                homeInterestIntroduceView.setLayoutParams(layoutParams);
            }
        } else {
            introduceLin.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the image at url asynchronously and installs the bitmap as the view's background, not
     * as its image source. On error the view keeps its previous background.
     */
    public void setTextLeftImg(final ImageView imageView, String url) {
        FinanceImageLoader.loadImage(getContext(), url, new AbstractImageLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, String url) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                imageView.setBackgroundDrawable(bitmapDrawable);
            }

            @Override
            public void onErrorResponse(int errorCode) {

            }
        });
    }

    /**
     * The arrow shows only when url is non-empty, and TextUtils.isEmpty treats null as empty.
     */
    public void setArrowState(ImageView arrowView, String url) {
        if (TextUtils.isEmpty(url)) {
            arrowView.setVisibility(GONE);
        } else {
            arrowView.setVisibility(VISIBLE);
        }
    }
}
