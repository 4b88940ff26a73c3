/*
 * Builds the home header shown before upgrade: a logo image and a balance text, inflated and
 * cached once in the constructor and filled by bindData.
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
import app.colors.ResourceIds;
import app.colors.ResourceIds2;

/**
 * 未升级的Header视图
 */
public class HomeHeaderNoUpgradeView extends FrameLayout {
    ImageView logoImage;
    TextView balanceText;

    public HomeHeaderNoUpgradeView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_view_home_header_no_upgrade, this);
        logoImage = view.findViewById(ResourceIds.plus_logo_img);
        balanceText = view.findViewById(ResourceIds.plus_banlance_tv);
    }

    /**
     * An empty avatar keeps the current logo. An empty balance makes the text INVISIBLE, not GONE,
     * so the header keeps its layout space.
     */
    public void bindData(String avatar, String balance) {
        if (!TextUtils.isEmpty(avatar)) {
            logoImage.setTag(avatar);
            FinanceImageLoader.loadImage(logoImage);
        }
        if (TextUtils.isEmpty(balance)) {
            balanceText.setVisibility(INVISIBLE);
        } else {
            balanceText.setVisibility(VISIBLE);
            balanceText.setText(balance);
        }
    }
}
