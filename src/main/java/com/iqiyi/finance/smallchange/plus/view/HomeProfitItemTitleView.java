/*
 * Title row for a home profit item. The inflated layout supplies a text view and a right-side
 * arrow whose image can be switched between up and down versions. Every constructor inflates the
 * layout into this view.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.colors.DrawableIds;
import app.colors.ResourceIds;
import app.colors.ResourceIds2;

public class HomeProfitItemTitleView extends FrameLayout {

    public TextView titleText;
    public ImageView arrowIcon;

    public HomeProfitItemTitleView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_intro_item, this);
        titleText = view.findViewById(ResourceIds.tv_content);
        arrowIcon = view.findViewById(ResourceIds.iv_right);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title, boolean showArrow) {
        // This only hides the arrow. Passing true does not make an arrow that an earlier call hid
        // visible again.
        if (!showArrow) {
            arrowIcon.setVisibility(View.GONE);
        }
        titleText.setText(title);
    }

    /**
     * Changes only the image and not the visibility, so a hidden arrow stays hidden.
     */
    public void showUpArrow() {
        arrowIcon.setImageResource(DrawableIds.f_plus_ic_up_arrow);
    }

    public void showDownArrow() {
        arrowIcon.setImageResource(DrawableIds.f_plus_ic_down_arrow);
    }

    public HomeProfitItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeProfitItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
