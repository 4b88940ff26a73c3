/*
 * Wraps a Button, inflated from a layout, inside a RelativeLayout and exposes setters for its
 * text, background, click listener and clickable state. A non-clickable button is dimmed to half
 * opacity and is also disabled and made unclickable, so its look and its behaviour change
 * together. The background starts as the selected drawable.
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

public class CustomerAlphaButton extends RelativeLayout {
    private Button button;

    /**
     * Only the two-argument constructor calls initView. With this constructor or the
     * three-argument one, button stays null, so the setters need a view inflated from XML.
     */
    public CustomerAlphaButton(Context context) {
        super(context);
    }

    public CustomerAlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomerAlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false, so the call returns the layout's own root. addView
        // then attaches that root explicitly.
        View view = layoutInflater.inflate(LayoutIds.f_plus_comon_alpha_button, this, false);
        button = view.findViewById(ViewIds.next_btn);
        addView(view);
        setSelectedBackground();
    }

    public void setSelectedBackground() {
        button.setBackgroundResource(DrawableIds.f_plus_common_btn_selected);
    }

    public void setEnabledBackground() {
        button.setBackgroundResource(DrawableIds.f_plus_gradient_enable_btn);
    }

    public void setBtnColor(int colorRes) {
        button.setBackgroundResource(colorRes);
    }

    public void setButtonClickable(boolean clickable) {
        button.setAlpha(clickable ? 1.0f : 0.5f);
        button.setEnabled(clickable);
        button.setClickable(clickable);
    }

    public void setButtonOnclickListener(OnClickListener onClickListener) {
        button.setOnClickListener(onClickListener);
    }

    public void setText(String text) {
        button.setText(text);
    }
}
