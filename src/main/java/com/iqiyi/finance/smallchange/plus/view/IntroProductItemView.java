/*
 * Product feature row with an icon, a title and an optional description, inflated from
 * f_plus_intro_product_item. ProfitHomeCenterView fills one row per feature through bindProduct.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.common.res.R;

public class IntroProductItemView extends FrameLayout {
    public TextView titleView;
    public TextView descView;
    public ImageView iconView;

    public IntroProductItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.f_plus_intro_product_item, this);
        titleView = view.findViewById(R.id.tv_content);
        iconView = view.findViewById(R.id.iv_icon);
        descView = view.findViewById(R.id.tv_content_desc);
    }

    /**
     * key always becomes the title, while a value that BaseCoreUtil.isEmpty reports as empty hides
     * descView. The icon URL is stored as the ImageView's tag before FinanceImageLoader.loadImage
     * is called, since that call is given only the view.
     */
    public void bindProduct(String key,String value,String url){
        titleView.setText(key);
        if(BaseCoreUtil.isEmpty(value)){
            descView.setVisibility(GONE);
        }else {
            descView.setVisibility(VISIBLE);
            descView.setText(value);
        }
        iconView.setTag(url);
        FinanceImageLoader.loadImage(iconView);
    }
}
