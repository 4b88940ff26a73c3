/*
 * Holds a content text and an arrow image for the home interest intro area. Neither constructor
 * assigns them, so both start null.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 首页利息介绍区域的控件
 */
public class HomeIneterestIntroduceView extends LinearLayout {

    public TextView content;
    public ImageView arrow;

    public HomeIneterestIntroduceView(Context context) {
        super(context);
    }

    public HomeIneterestIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeIneterestIntroduceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
