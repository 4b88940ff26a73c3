/*
 * Wraps a Button and a cover view, both from one layout, in a RelativeLayout. setButtonClickable
 * does not disable the button. It shows the cover when the button is not clickable and removes the
 * cover with GONE when it is, so the button keeps its enabled state and its listener.
 */
package com.iqiyi.commonbusiness.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

public class CustomerButton extends RelativeLayout {
    private Button button;
    private View cover;

    /**
     * Only the two-argument constructor calls initView. With this constructor or the
     * three-argument one, button and cover stay null, so the setters need a view inflated from
     * XML.
     */
    public CustomerButton(Context context) {
        super(context);
    }

    public CustomerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(LayoutIds.f_plus_comon_button, this, false);
        button = view.findViewById(ViewIds.next_btn);
        cover = view.findViewById(ViewIds.next_btn_cover);
        // Must come after both findViewById calls, because it sets backgrounds on button and
        // cover.
        setSelectedBackground();
        addView(view);
    }

    public void setSelectedBackground() {
        button.setBackgroundResource(DrawableIds.f_plus_common_btn_selected);
        cover.setBackgroundResource(DrawableIds.f_plus_common_btn_unselected);
    }

    public void setButtonClickable(boolean clickable) {
        cover.setVisibility(clickable ? GONE : VISIBLE);
    }

    public void setButtonOnclickListener(OnClickListener onClickListener) {
        button.setOnClickListener(onClickListener);
    }

    public void setText(String text) {
        button.setText(text);
    }
}
