/*
 * Builds the home center block shown after upgrade. It has an optional notice row, a footer, up to
 * two product cards and a bonus strip. The constructor inflates the layout and caches all child
 * views. bindUpgradedView fills the notice, footer and product cards, and bindBounsView fills the
 * bonus strip; the two are independent and can be called in either order. Both send a pingback
 * each time they display their block. The bonus icon loads asynchronously through
 * HomeUpgradedLogoCallback, which reaches back into bounsTitle.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import app.ui.text.DrawableTouchHelper;
import app.ui.text.SpanUtils;
import app.colors.ColorRes;
import app.colors.ResourceIds;
import app.colors.ResourceIds2;

import com.iqiyi.finance.smallchange.plus.model.BasePlusHomeWalletModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeUpgradeCenterViewModel;

/**
 * 已升级提示
 */
public class HomeCenterUpgradedView extends FrameLayout {

    /**
     * Notice row, made visible only when the model carries notice text.
     */
    RelativeLayout noticeLayout;
    TextView noticeText;
    TextView productFooterText;

    /**
     * First product card; after binding, its tag holds product 0's productID.
     */
    public RelativeLayout centerItemOne;
    TextView productTitleOne;
    TextView productContentOne;
    TextView productSubTitleOne;
    /**
     * Front texts carry the product name and balance, shown in every case.
     */
    TextView productTitleOneFront;
    TextView productContentOneFront;
    /**
     * Single-line text used in place of the sub-title and content pair when one of description and
     * profit is empty.
     */
    TextView singleProductText;

    /**
     * Second product card, laid out and bound like the first from product 1.
     */
    public RelativeLayout centerItemTwo;
    TextView productTitleTwo;
    TextView productContentTwo;
    TextView productSubTitleTwo;
    TextView productTitleTwoFront;
    TextView productContentTwoFront;
    TextView singleProductText2;
    /**
     * Arrow shown on the notice row only when there is a notice URL.
     */
    ImageView noticeArrowIcon;

    //我的奖励
    LinearLayout bounsLayout;
    /**
     * Bonus title in blue; the loaded bonus icon is attached to it as a right compound drawable.
     */
    TextView bounsTitle;
    TextView bounsWithdrawText;
    ImageView bounsWithdrawIcon;
    /**
     * Withdraw area, which receives the click listener passed to bindBounsView.
     */
    LinearLayout bounsWithdrawLayout;


    public HomeCenterUpgradedView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflating with this as root attaches the layout directly, so the finds below search this
     * view's children.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_view_home_center_upgraded, this);
        noticeLayout = view.findViewById(ResourceIds.rl_notice);
        noticeText = view.findViewById(ResourceIds.tv_notice);
        productFooterText = view.findViewById(ResourceIds.tv_product_footer);
        centerItemOne = view.findViewById(ResourceIds.rl_center_item_one);
        centerItemTwo = view.findViewById(ResourceIds.rl_center_item_two);
        productTitleOne = view.findViewById(ResourceIds.tv_product_title);
        productTitleOneFront = view.findViewById(ResourceIds.tv_product_title_one_front);
        productContentOneFront = view.findViewById(ResourceIds.tv_product_content_one_front);
        productSubTitleOne = view.findViewById(ResourceIds.tv_product_title_one);
        productContentOne = view.findViewById(ResourceIds.tv_product_content_one);

        productTitleTwo = view.findViewById(ResourceIds.tv_product_title2);
        productTitleTwoFront = view.findViewById(ResourceIds.tv_product_title_one_front2);
        productContentTwoFront = view.findViewById(ResourceIds.tv_product_content_two_front);
        productSubTitleTwo = view.findViewById(ResourceIds.tv_product_title_two);
        productContentTwo = view.findViewById(ResourceIds.tv_product_content_two);
        noticeArrowIcon = view.findViewById(ResourceIds.iv_right);
        singleProductText = view.findViewById(ResourceIds.tv_single);
        singleProductText2 = view.findViewById(ResourceIds.tv_single_2);


        bounsLayout = view.findViewById(ResourceIds.bouns_lin);
        bounsTitle = view.findViewById(ResourceIds.bouns_title);
        bounsWithdrawText = view.findViewById(ResourceIds.bouns_withdraw_tv);
        bounsWithdrawIcon = view.findViewById(ResourceIds.bouns_withdraw_img);
        bounsWithdrawLayout = view.findViewById(ResourceIds.bouns_withdraw_lin);
    }

    /**
     * Each of the three parts (notice, footer, products) is skipped when its data is empty, and
     * then keeps whatever state it had before. Nothing is reset between calls.
     */
    public void bindUpgradedView(String fromName, PlusHomeUpgradeCenterViewModel model, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(model.getNotice())) {
            // A pingback is sent each time a non-empty notice is bound, with t=21, rpage lq_0,
            // block lq_notice, and v_fc set to fromName.
            final BasePingback pingback = PingbackSender.withParam("t", "21");
            pingback.addParam("rpage", "lq_0");
            ((PayPingback) pingback).addParam("block", "lq_notice");
            ((PayPingback) pingback).addParam("v_fc", fromName);
            ((PayPingback) pingback).post();
            noticeLayout.setVisibility(View.VISIBLE);
            noticeText.setText(model.getNotice());

            if (!TextUtils.isEmpty(model.getNoticeUrl())) {
                // The arrow and the row click listener go together, so the notice row only looks
                // clickable when a URL exists.
                noticeArrowIcon.setVisibility(VISIBLE);

                //设置点击事件
                noticeLayout.setOnClickListener(onClickListener);

            } else {
                noticeArrowIcon.setVisibility(GONE);
            }
        }

        if (!TextUtils.isEmpty(model.getFooter())) {
            productFooterText.setText(model.getFooter());
        }

        if (model.getProducts() != null && model.getProducts().size() > 0) {
            // Only products 0 and 1 are drawn, into the first and second cards; any further
            // products are ignored.
            for (int i = 0; i < model.getProducts().size(); i++) {
                if (i == 0) {
                    centerItemOne.setTag(model.getProducts().get(i).productID);
                    centerItemOne.setVisibility(VISIBLE);
                    productTitleOne.setText(model.getProducts().get(i).productTitle);
                    productTitleOneFront.setText(model.getProducts().get(i).productName);
                    productContentOneFront.setText(model.getProducts().get(i).productBalance);


                    // With one field missing, the two-line pair goes INVISIBLE so the card keeps
                    // its layout space, and the single line shows the present field. For example,
                    // an empty description with profit "3.5%" shows "3.5%".
                    if (isEitherEmpty(model.getProducts().get(i).productDescription, model.getProducts().get(i).productProfit)) {//如果有一个产品信息为空
                        singleProductText.setVisibility(VISIBLE);
                        productSubTitleOne.setVisibility(View.INVISIBLE);
                        productContentOne.setVisibility(View.INVISIBLE);
                        if (TextUtils.isEmpty(model.getProducts().get(i).productDescription)) {//描述为空展示收益字段
                            singleProductText.setText(SpanUtils.createColorSpan(model.getProducts().get(i).productProfit,
                                    getContext().getResources().getColor(ColorRes.f_plus_item_blue)));
                        }
                        // If both fields are empty, both ifs run and this later one writes the
                        // empty description.
                        if (TextUtils.isEmpty(model.getProducts().get(i).productProfit)) {//收益为空展示描述字段
                            singleProductText.setText(SpanUtils.createColorSpan(model.getProducts().get(i).productDescription,
                                    getContext().getResources().getColor(ColorRes.f_plus_item_blue)));
                        }

                    } else {//典型的产品
                        // With both fields present, description goes to the sub-title and profit
                        // to the content, each colored blue.
                        singleProductText.setVisibility(View.INVISIBLE);
                        productSubTitleOne.setVisibility(VISIBLE);
                        productContentOne.setVisibility(VISIBLE);
                        productSubTitleOne.setText(SpanUtils.createColorSpan(model.getProducts().get(i).productDescription,
                                getContext().getResources().getColor(ColorRes.f_plus_item_blue)));
                        productContentOne.setText(SpanUtils.createColorSpan(model.getProducts().get(i).productProfit,
                                getContext().getResources().getColor(ColorRes.f_plus_item_blue)));
                    }


                } else if (i == 1) {
                    centerItemTwo.setTag(model.getProducts().get(i).productID);
                    centerItemTwo.setVisibility(VISIBLE);
                    productTitleTwo.setText(model.getProducts().get(i).productTitle);
                    productTitleTwoFront.setText(model.getProducts().get(i).productName);
                    productContentTwoFront.setText(model.getProducts().get(i).productBalance);

                    // Same fallback as the first card: one empty field switches to the single line
                    // showing the other.
                    if (isEitherEmpty(model.getProducts().get(i).productDescription, model.getProducts().get(i).productProfit)) {//如果有一个产品信息为空
                        singleProductText2.setVisibility(VISIBLE);
                        productSubTitleTwo.setVisibility(View.INVISIBLE);
                        productContentTwo.setVisibility(View.INVISIBLE);
                        if (TextUtils.isEmpty(model.getProducts().get(i).productDescription)) {//描述为空展示收益字段
                            singleProductText2.setText(SpanUtils.createColorSpan(model.getProducts().get(i).productProfit,
                                    getContext().getResources().getColor(ColorRes.f_plus_item_blue)));
                        }
                        if (TextUtils.isEmpty(model.getProducts().get(i).productProfit)) {//收益为空展示描述字段
                            singleProductText2.setText(SpanUtils.createColorSpan(model.getProducts().get(i).productDescription,
                                    getContext().getResources().getColor(ColorRes.f_plus_item_blue)));
                        }

                    } else {//典型的产品
                        singleProductText2.setVisibility(View.INVISIBLE);
                        productSubTitleTwo.setVisibility(VISIBLE);
                        productContentTwo.setVisibility(VISIBLE);
                        productSubTitleTwo.setText(SpanUtils.createColorSpan(model.getProducts().get(i).productDescription,
                                getContext().getResources().getColor(ColorRes.f_plus_item_blue)));
                        productContentTwo.setText(SpanUtils.createColorSpan(model.getProducts().get(i).productProfit,
                                getContext().getResources().getColor(ColorRes.f_plus_item_blue)));
                    }
                }
            }
        }
    }

    /**
     * True when either string is null or empty, since TextUtils.isEmpty treats null as empty.
     */
    private boolean isEitherEmpty(String description, String profit) {
        return TextUtils.isEmpty(description) || TextUtils.isEmpty(profit);
    }

    /**
     * A null model hides the whole bonus strip. Otherwise a pingback is sent with block lq_0_bouns
     * and v_fc set to fromRourse. The strip is then shown with its blue title, asynchronous right
     * icon, withdraw text, withdraw icon and click listener.
     */
    public void bindBounsView(String fromRourse, PlusHomeModel.BonusModel model, DrawableTouchHelper.DrawableClickListener clickListener, View.OnClickListener onClickListener) {
        if (model == null) {
            bounsLayout.setVisibility(GONE);
        } else {
            final BasePingback pingback = PingbackSender.withParam("t", "21");
            pingback.addParam("rpage", "lq_0");
            ((PayPingback) pingback).addParam("block", "lq_0_bouns");
            ((PayPingback) pingback).addParam("v_fc", fromRourse);
            ((PayPingback) pingback).post();
            bounsLayout.setVisibility(VISIBLE);
            bounsTitle.setText(SpanUtils.createColorSpan(model.bonusTitle, ContextCompat.getColor(getContext(), ColorRes.f_plus_item_blue)));

            // The icon arrives asynchronously, so the title can show first without it, and no
            // drawable is added if loading fails.
            FinanceImageLoader.loadImage(getContext(), model.bonusIcon, new HomeUpgradedLogoCallback(HomeCenterUpgradedView.this));

            //设置右边图标的点击事件,关于我的奖励
            new DrawableTouchHelper(bounsTitle, clickListener);

            bounsWithdrawText.setText(model.bonusButtonText);
            // bonusUrl is used as the withdraw icon's image reference and is tagged before
            // loadImage, which receives only the view.
            bounsWithdrawIcon.setTag(model.bonusUrl);
            FinanceImageLoader.loadImage(bounsWithdrawIcon);
            bounsWithdrawLayout.setOnClickListener(onClickListener);
        }

    }
}
