/*
 * Profit header inflated from f_plus_view_profit_home_header. bindProfitHeader copies three texts
 * from a PlusHomeProfitHeaderViewModel and loads an icon.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.common.res.R;

import com.iqiyi.finance.smallchange.plus.model.PlusHomeProfitHeaderViewModel;

public class ProfitHomeHeaderView extends FrameLayout {
    public TextView titleView;
    public ImageView iconView;
    public TextView leftTitle3View;
    public TextView bottomTitleView;

    public ProfitHomeHeaderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.f_plus_view_profit_home_header, this);
        titleView = view.findViewById(R.id.tv_left1);
        iconView = view.findViewById(R.id.iv_left2);
        leftTitle3View = view.findViewById(R.id.tv_left3);
        bottomTitleView = view.findViewById(R.id.tv_bottom);
    }

    /**
     * getLeftTitle2 is not shown as text. It is stored as iconView's tag, and
     * FinanceImageLoader.loadImage is then given the view, so the value serves as the icon's image
     * source. info must be non-null.
     */
    public void bindProfitHeader(PlusHomeProfitHeaderViewModel info) {
        titleView.setText(info.getLeftTitle());
        iconView.setTag(info.getLeftTitle2());
        FinanceImageLoader.loadImage(iconView);
        leftTitle3View.setText(info.getLeftTitle3());
        bottomTitleView.setText(info.getBottomTitle());
    }
}
