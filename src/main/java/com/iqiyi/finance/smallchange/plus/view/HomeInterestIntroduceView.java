/*
 * Builds a vertical block for one introduction section: a white title row, a thin divider and a
 * container that holds one rule row per content entry. initView lays out these fixed parts during
 * construction. initContent then sets the title and appends a row for each content model. Link
 * markup in each text becomes clickable spans that open the matching address in a web view.
 * HomeProfitNoRecordCenterView creates one such block per introduction model.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.commonbusiness.util.TextViewUtil;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.basefinance.util.ScreenUtils;

import java.util.List;

/**
 * <pre>
 *     @desc : 利息宝简介， 包含内容
 * </pre>
 */
public class HomeInterestIntroduceView extends LinearLayout {

    public HomeInterestIntroduceView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public HomeInterestIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public HomeInterestIntroduceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public ViewContainer mContainer;
    private Context mContext;
    HomeProfitItemTitleView mTitleView;


    /**
     * removeAllViews leaves the title, divider and container as the only children, added in that
     * order.
     */
    void initView() {
        setOrientation(VERTICAL);
        removeAllViews();
        mTitleView = new HomeProfitItemTitleView(mContext);
        mTitleView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        addView(mTitleView);

        mContainer = new ViewContainer(mContext);
        mContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.f_plus_white));
        ImageView dividerView = new ImageView(mContext);
        dividerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.f_plus_divider));
        addView(dividerView);
        addView(mContainer);

        // The layout params are read only after addView, because they are created then. The 0.5dp
        // height is converted to pixels and truncated by the int cast; at density 3.0 it is 1.5,
        // which becomes 1 pixel.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        layoutParams.height = (int) ScreenUtils.dip2pxf(getContext(), 0.5f);
    }


    /**
     * Expects a non-null model and content list. Rows are appended, so calling this twice on the
     * same view duplicates them.
     */
    public void initContent(ProfitHomeModel.IntroduceModel introductionSubModel) {
        mTitleView.setTitle(introductionSubModel.introduceTitle, false);
        for (int i = 0; i < introductionSubModel.introduceContentModelList.size(); i++) {
            ProfitHomeModel.IntroduceContentModel introduceContentModel = introductionSubModel.introduceContentModelList.get(i);
            final String tempStr = introduceContentModel.content;
            HomeProfitRuleItemView homeProfitRuleItemView = new HomeProfitRuleItemView(mContext);

            // getHandleString3 gets the entry's url, its text and the blue link colour, and the
            // result is set as the row's text; the listener below handles taps on the clickable
            // parts.
            homeProfitRuleItemView.getContent().setText(
                    TextViewUtil.getHandleString3(introduceContentModel.url, tempStr, ContextCompat.getColor(getContext(), R.color.f_plus_update_step_blue), new TextViewUtil.ClickableSpanListener() {
                        @Override
                        public void onClick(TextViewUtil.Node node) {
                        }

                        @Override
                        public void onClick(TextViewUtil.Node node, List<String> urls) {
                            // The tapped node's tag is used as an index into urls, so each tag
                            // must be a valid position in that list; the address at that position
                            // opens in the payment web view.
                            QYPayWebviewBean payWebViewConfig = new QYPayWebviewBean.Builder()
                                    .setUrl(urls.get(node.getTag()))
                                    .build();

                            PayBaseInfoUtils.toWebview(getContext(), payWebViewConfig);
                        }
                    })
            );
            // LinkMovementMethod passes taps on the clickable spans to their handlers; without it
            // the links show but do not respond.
            homeProfitRuleItemView.getContent().setMovementMethod(LinkMovementMethod.getInstance());
            mContainer.addView(homeProfitRuleItemView);
            // Only the first row gets a 15dp top margin, which spaces the list from the divider
            // above. Its params are read after addView because they exist only once the row is
            // attached.
            if (i == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeProfitRuleItemView.getLayoutParams();
                layoutParams.topMargin = (int) ScreenUtils.dip2pxf(mContext, 15);
                homeProfitRuleItemView.setLayoutParams(layoutParams);
            }
        }
    }

}
