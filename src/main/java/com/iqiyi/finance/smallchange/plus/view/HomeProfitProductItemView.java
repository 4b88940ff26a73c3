/*
 * One product feature row with an icon, a main text and an optional description, filled by
 * bindView; HomeProfitNoRecordCenterView adds one row per feature entry.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.smallchange.R;

public class HomeProfitProductItemView extends FrameLayout {

    public HomeProfitProductItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeProfitProductItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeProfitProductItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TextView content;
    public ImageView icon;
    public TextView tv_content_desc;

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_intro_product_item, this);
        content = view.findViewById(R.id.tv_content);
        icon = view.findViewById(R.id.iv_icon);
        tv_content_desc = view.findViewById(R.id.tv_content_desc);
    }

    public void bindView(String contentString, String contentdesc, String iconString) {
        content.setText(contentString);
        // A description that BaseCoreUtil.isEmpty reports as empty collapses its view; otherwise
        // the view is made visible again, so binding the same row again shows the right state.
        if(BaseCoreUtil.isEmpty(contentdesc)){
            tv_content_desc.setVisibility(View.GONE);
        }
        else{
            tv_content_desc.setVisibility(View.VISIBLE);
            tv_content_desc.setText(contentdesc);
        }
        // The icon address is set as the view's tag right before loadImage, which receives only
        // the view and so finds the address there.
        icon.setTag(iconString);
        FinanceImageLoader.loadImage(icon);

    }

}
