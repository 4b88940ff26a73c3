/*
 * Builds a 42dp-high bar meant to sit at the bottom of a FrameLayout parent, holding a
 * WebDownloadButtonView. It has 10dp side padding, 5dp top and bottom padding, and a #DDDDDD
 * background until conf applies the configured navigation bar colour.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.webcontainer.utils.QYWebResolution;
import com.iqiyi.webcontainer.view.WebDownloadButtonView;

public class QYWebCustomBottom extends FrameLayout {

    public WebDownloadButtonView webDownloadButtonView;
    /**
     * No code in this class creates the label, so conf styles it only if a caller has assigned
     * one.
     */
    public TextView mTitleLabel = null;

    public QYWebCustomBottom(Context context) {
        super(context);
        // The bar's own layout params are FrameLayout.LayoutParams, so gravity BOTTOM takes effect
        // only when the parent is a FrameLayout.
        buildContent(context);
        FrameLayout.LayoutParams frameLayoutLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, QYWebResolution.dip2px(context, 42));
        frameLayoutLp.gravity = Gravity.BOTTOM;
        setLayoutParams(frameLayoutLp);
        setPadding(QYWebResolution.dip2px(context, 10), QYWebResolution.dip2px(context, 5),
                QYWebResolution.dip2px(context, 10), QYWebResolution.dip2px(context, 5));
        setBackgroundColor(Color.parseColor("#DDDDDD"));
    }

    private void buildContent(Context context) {
        webDownloadButtonView = new WebDownloadButtonView(context);
        addView(webDownloadButtonView);
        FrameLayout.LayoutParams frameLayoutLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayoutLp.gravity = Gravity.CENTER;
    }

    public void conf(QYWebContainerConf conf) {
        if (conf == null) return;
        if (mTitleLabel != null) {
            mTitleLabel.setText(conf.mTitleText);
            mTitleLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTitleLabel.setTextColor(conf.mTitleTextColor);
            mTitleLabel.setTextSize(conf.mTitleTextFontSize);
        }
        // This replaces the #DDDDDD set in the constructor.
        setBackgroundColor(conf.mNavigationBarBackgroundColor);
    }
}
