/*
 * Header for the new-customer profit page: bindView copies two texts and a bottom line from a
 * PlusHomeProfitHeaderViewModel and loads an image whose address comes from the same model.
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
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeProfitHeaderViewModel;

public class HomeProfitNoRecordHeaderView extends FrameLayout {

    public HomeProfitNoRecordHeaderView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeProfitNoRecordHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeProfitNoRecordHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TextView mLeftTitle1;
    /**
     * This field holds an ImageView, filled by image loading rather than by text.
     */
    public ImageView mLeftTitle2;
    public TextView mLeftTitle3;
    public TextView mBottom;

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_view_profit_home_header, this);
        mLeftTitle1 = view.findViewById(R.id.tv_left1);
        mLeftTitle2 = view.findViewById(R.id.iv_left2);
        mLeftTitle3 = view.findViewById(R.id.tv_left3);
        mBottom = view.findViewById(R.id.tv_bottom);
    }


    public void bindView(PlusHomeProfitHeaderViewModel paymentBusinessModel) {
        mLeftTitle1.setText(paymentBusinessModel.getLeftTitle());
        // loadImage receives only the view, so the image address travels as the view's tag. The
        // tag must therefore be set before loadImage is called.
        mLeftTitle2.setTag(paymentBusinessModel.getLeftTitle2());
        FinanceImageLoader.loadImage(mLeftTitle2);
        mLeftTitle3.setText(paymentBusinessModel.getLeftTitle3());
        mBottom.setText(paymentBusinessModel.getBottomTitle());

    }
}
