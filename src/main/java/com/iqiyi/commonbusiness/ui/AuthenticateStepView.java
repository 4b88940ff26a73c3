/*
 * Shows one authentication step as a vertical stack inflated from a layout: a step tip, a second
 * text, step info and a bottom tip. The step tip, step info and bottom tip are first filled from
 * XML attributes, and setStepTips, setStepInfo and setBottomTips overwrite them afterwards.
 */
package com.iqiyi.commonbusiness.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.resource.ids.LayoutIds;
import app.resource.ids.StyleableIds;
import app.resource.ids.ViewIds;

/**
 * 实名认证步骤控件
 */

public class AuthenticateStepView extends LinearLayout {
    private TextView stepTipsView;
    private TextView secondTv;
    private TextView stepInfoView;
    private TextView bottomTipsView;

    public AuthenticateStepView(Context context) {
        super(context);
    }

    /**
     * Only this two-argument constructor, the one layout inflation uses, runs initViews. The
     * setters need the child views it looks up.
     */
    public AuthenticateStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public AuthenticateStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The orientation is set before inflating so that the children stack vertically. A missing
     * attribute gives null, which setText shows as empty text. The TypedArray is recycled only
     * after all three strings have been read.
     */
    private void initViews(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(LayoutIds.f_c_authenticate_step_view, this);
        stepTipsView = view.findViewById(ViewIds.first_tv);
        secondTv = view.findViewById(ViewIds.second_tv);
        stepInfoView = view.findViewById(ViewIds.third_tv);
        bottomTipsView = view.findViewById(ViewIds.bottom_tips);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableIds.fcauthenticatestep);
        String stepTips = typedArray.getString(StyleableIds.fcauthenticatestep_steptips);
        String stepInfo = typedArray.getString(StyleableIds.fcauthenticatestep_stepinfo);
        String bottomTips = typedArray.getString(StyleableIds.fcauthenticatestep_bottominfo);
        stepTipsView.setText(stepTips);
        stepInfoView.setText(stepInfo);
        bottomTipsView.setText(bottomTips);
        typedArray.recycle();


    }

    public void setBottomTips(String content) {
        bottomTipsView.setText(content);
    }



    public void setStepInfo(String stepInfo) {
        stepInfoView.setText(stepInfo);
    }


    public void setStepTips(String stepTips) {
        stepTipsView.setText(stepTips);
    }

}
