/*
 * Wraps one arrow image inflated from a layout. Callers flip it between up and down drawables and
 * can hide it through bindView.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iqiyi.finance.smallchange.R;

/**
 * 首页列表中的箭头控件，可切换向上/向下箭头
 */
public class HomeArrowView extends FrameLayout {

    public ImageView arrow;

    public HomeArrowView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeArrowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeArrowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates straight into this FrameLayout; arrow must be found here because every other method
     * uses it.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_arrow_item, this);
        arrow = view.findViewById(R.id.iv_right);
    }

    /**
     * Only hides the arrow. Passing true leaves its visibility as it was, so a hidden arrow stays
     * hidden.
     */
    public void bindView(String title, boolean isShow) {
        if (!isShow) {
            arrow.setVisibility(GONE);
        }
    }

    /**
     * Either setter may be called repeatedly; the latest call decides which drawable shows.
     */
    public void setArrowUp() {
        arrow.setImageResource(R.drawable.f_plus_ic_up_arrow);
    }

    public void setArrowDown() {
        arrow.setImageResource(R.drawable.f_plus_ic_down_arrow);
    }
}
