/*
 * Builds the home center block shown before upgrade: a feature title, a security reminder, a
 * provider icon, and left and right product cards. The constructor inflates the layout into this
 * frame and caches every child view once. bindData then fills those cached views from a
 * HomeCenterNoUpgradeViewModel and can be called again to refresh them. Images are loaded by
 * FinanceImageLoader from a reference placed in each view's tag just before the load call.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.ui.text.SpanUtils;
import app.colors.ColorRes;
import app.colors.ResourceIds;
import app.colors.ResourceIds2;

import com.iqiyi.finance.smallchange.plus.model.BasePlusHomeWalletModel;
import com.iqiyi.finance.smallchange.plus.model.HomeCenterNoUpgradeViewModel;

/**
 * 升级提示
 */
public class HomeCenterNoUpgradeView extends FrameLayout {

    /**
     * Left product card: icon, title and two description lines, filled from product 0.
     */
    TextView productFeatureTv;
    ImageView leftProductIcon;
    TextView leftProductTitle;
    TextView leftProductSubDesc;
    TextView leftProductDescription;

    /**
     * Right product card, filled from product 1.
     */
    ImageView rightProductIcon;
    TextView rightProductTitle;
    TextView rightProductSubDesc;
    TextView rightProductDescription;

    /**
     * Bottom area: the reminder text comes from the model content, the provider icon from
     * getProviderIcon.
     */
    TextView securityReminderText;
    ImageView providerIcon;

    public HomeCenterNoUpgradeView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflating with this as root attaches the layout directly, so the findViewById calls search
     * this view's own children.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_view_home_center_no_upgrade, this);
        productFeatureTv = view.findViewById(ResourceIds.product_feature_tv);
        leftProductIcon = view.findViewById(ResourceIds.left_product_icon);
        leftProductTitle = view.findViewById(ResourceIds.left_product_title);
        leftProductSubDesc = view.findViewById(ResourceIds.left_product_sub_desc);
        leftProductDescription = view.findViewById(ResourceIds.left_product_description);

        rightProductIcon = view.findViewById(ResourceIds.right_product_icon);
        rightProductTitle = view.findViewById(ResourceIds.right_product_title);
        rightProductSubDesc = view.findViewById(ResourceIds.right_product_sub_desc);
        rightProductDescription = view.findViewById(ResourceIds.right_product_description);

        providerIcon = view.findViewById(ResourceIds.provider_icon);
        securityReminderText = view.findViewById(ResourceIds.security_reminding_tv);
    }

    /**
     * Text fields are always set, while images are only touched when their reference is non-empty,
     * so an empty reference keeps whatever image was shown before.
     */
    public void bindData(HomeCenterNoUpgradeViewModel model) {
        productFeatureTv.setText(model.getTitle());
        securityReminderText.setText(model.getContent());

        //bind provider icon
        if (!TextUtils.isEmpty(model.getProviderIcon())) {
            // The tag is set before loadImage because the call receives only the view.
            providerIcon.setTag(model.getProviderIcon());
            FinanceImageLoader.loadImage(providerIcon);
        }

        //bind left and right products
        if (model.getProducts() != null && model.getProducts().size() > 0) {
            // Only indices 0 and 1 are drawn, so products beyond the second are ignored. A product
            // with an empty title is skipped without shifting the next one, e.g. an untitled
            // product 0 leaves the left card unchanged and product 1 still goes right.
            for (int i = 0; i < model.getProducts().size(); i++) {
                BasePlusHomeWalletModel.Product product = model.getProducts().get(i);
                if (TextUtils.isEmpty(product.productTitle)) {
                    continue;
                }

                if (i == 0) {
                    if (!TextUtils.isEmpty(product.productSubTitle)) {
                        // productSubTitle supplies the icon's image reference, not a text.
                        leftProductIcon.setTag(product.productSubTitle);
                        FinanceImageLoader.loadImage(leftProductIcon);
                    }

                    leftProductTitle.setText(product.productTitle);
                    // productDescription fills the sub-desc view, while productSubDesc, colored
                    // with f_plus_item_blue, fills the description view.
                    leftProductSubDesc.setText(product.productDescription);
                    leftProductDescription.setText(SpanUtils.createColorSpan(product.productSubDesc,
                            getContext().getResources().getColor(ColorRes.f_plus_item_blue)));
                } else if (i == 1) {
                    if (!TextUtils.isEmpty(product.productSubTitle)) {
                        rightProductIcon.setTag(product.productSubTitle);
                        FinanceImageLoader.loadImage(rightProductIcon);
                    }

                    rightProductTitle.setText(product.productTitle);
                    rightProductSubDesc.setText(product.productDescription);
                    rightProductDescription.setText(SpanUtils.createColorSpan(product.productSubDesc,
                            getContext().getResources().getColor(ColorRes.f_plus_item_blue)));
                }
            }
        }
    }
}
