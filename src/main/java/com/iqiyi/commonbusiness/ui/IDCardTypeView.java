/*
 * Shows an ID card sample image above a caption that has a leading icon, all taken from XML
 * attributes. Only the two-argument constructor runs initView, so the fields stay null when the
 * view is built with the other two. The image falls back to a default drawable when no topImg
 * attribute is given. A missing tip icon or tip text leaves the caption without an icon or text.
 */
package com.iqiyi.commonbusiness.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StyleableIds;
import app.resource.ids.ViewIds;

/**
 * 选择拍摄正反面控件
 */

public class IDCardTypeView extends LinearLayout {


    ImageView topImage;
    TextView bottomText;
    View rootView;

    public IDCardTypeView(Context context) {
        super(context);
    }

    public IDCardTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public IDCardTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated attached to this view, so rootView is this view itself and findViewById
        // searches its new children.
        rootView = layoutInflater.inflate(LayoutIds.f_upload_idcard_tips_view, this);
        topImage = rootView.findViewById(ViewIds.top_img);
        bottomText = rootView.findViewById(ViewIds.bottom_tv);


        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableIds.fcidcardType);
        int topImageRes = typedArray.getResourceId(StyleableIds.fcidcardType_topImg, DrawableIds.f_c_idcard_correct);
        Drawable bottomImageRes = typedArray.getDrawable(StyleableIds.fcidcardType_tipImg);
        String message = typedArray.getString(StyleableIds.fcidcardType_tipTv);
        // The sample is set as a background rather than an image source, so it stretches to fill
        // the view's bounds.
        topImage.setBackgroundResource(topImageRes);
        bottomText.setCompoundDrawablesWithIntrinsicBounds(bottomImageRes, null, null, null);
        bottomText.setText(message);
        typedArray.recycle();

    }


}
