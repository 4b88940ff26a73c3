/*
 * Builds a 42dp-high title bar with a finish button 10dp from the start edge and a close button
 * 45dp in, hidden until showCloseButton(true). It also holds a centred single-line title and a 1px
 * bottom line that stays hidden. conf copies title text, size, colours and background from a
 * QYWebContainerConf, and the buttons show their new colours the next time they draw.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.webcontainer.utils.QYWebResolution;

public class QYWebCustomNav extends FrameLayout {

    public TextView mTitleLabel = null;
    public TextView mBottomLine = null;
    public QYWebCustomCloseButton mCloseButton = null;
    public QYWebCustomFinishButton mFinishButton = null;

    public QYWebCustomNav(Context context) {
        super(context);
        buildContent(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QYWebResolution.dip2px(context, 42));
        setLayoutParams(lp);
        // Black until conf sets the configured navigation bar background.
        setBackgroundColor(Color.BLACK);
    }

    private void buildContent(Context context) {
        mFinishButton = new QYWebCustomFinishButton(context);
        addView(mFinishButton);
        // Both buttons are 24dp square and vertically centred.
        LayoutParams finishLayoutParams = new FrameLayout.LayoutParams(QYWebResolution.dip2px(context, 24), QYWebResolution.dip2px(context, 24));
        finishLayoutParams.leftMargin = QYWebResolution.dip2px(context, 10);
        finishLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mFinishButton.setLayoutParams(finishLayoutParams);

        mCloseButton = new QYWebCustomCloseButton(context);
        addView(mCloseButton);
        LayoutParams frameLayoutLp = new FrameLayout.LayoutParams(QYWebResolution.dip2px(context, 24),
                QYWebResolution.dip2px(context, 24));
        // The finish button spans 10dp to 34dp, so this leaves an 11dp gap before the close
        // button.
        frameLayoutLp.leftMargin = QYWebResolution.dip2px(context, 45);
        frameLayoutLp.rightMargin = QYWebResolution.dip2px(context, 20);
        frameLayoutLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mCloseButton.setLayoutParams(frameLayoutLp);
        mCloseButton.setVisibility(View.GONE);

        mTitleLabel = new TextView(context);
        mTitleLabel.setSingleLine();
        mTitleLabel.setGravity(Gravity.CENTER);
        // valueOf("END") yields TruncateAt.END, so a long title ends in an ellipsis.
        mTitleLabel.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mTitleLabel.setTextSize(14);
        mTitleLabel.setTextColor(Color.WHITE);
        addView(mTitleLabel);
        // The title has a fixed width of 215dp and is centred. Its equal 98dp margins on both
        // sides keep the centre unchanged.
        FrameLayout.LayoutParams frameLayoutLpTitle = new FrameLayout.LayoutParams(QYWebResolution.dip2px(context, 215),
                FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayoutLpTitle.gravity = Gravity.CENTER;
        frameLayoutLpTitle.setMargins(QYWebResolution.dip2px(context, 98),0, QYWebResolution.dip2px(context, 98), 0);
        mTitleLabel.setLayoutParams(frameLayoutLpTitle);

        mBottomLine = new TextView(context);
        // setHeight takes pixels, so the line is exactly 1px tall at any density.
        mBottomLine.setHeight(1);
        mBottomLine.setBackgroundColor(Color.parseColor("#E6E7EA"));
        mBottomLine.setVisibility(View.GONE);
        addView(mBottomLine);
        FrameLayout.LayoutParams frameLayoutLpTb = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM);
        mBottomLine.setLayoutParams(frameLayoutLpTb);
    }

    public void conf(QYWebContainerConf conf) {
        if (conf == null) return;
        mTitleLabel.setText(conf.mTitleText);
        mTitleLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTitleLabel.setTextColor(conf.mTitleTextColor);
        // The single-argument setTextSize takes sp, so the default 18.0f becomes 18sp.
        mTitleLabel.setTextSize(conf.mTitleTextFontSize);
        setBackgroundColor(conf.mNavigationBarBackgroundColor);
        // The buttons read these colours only in draw, so they show up on the buttons' next
        // redraw.
        mFinishButton.mNormalColor = conf.mNavigationBarFinishBtnColor;
        mFinishButton.mHighlightColor = conf.mNavigationBarFinishBtnHighlightColor;
        // Only the normal colour is taken from conf; the close button keeps its own highlight
        // colour, rgb(100, 100, 100).
        if (mCloseButton != null){
            mCloseButton.mNormalColor = conf.mNavigationBarCloseBtnColor;
        }

    }
    /**
     * GONE also removes the button from layout, not just from view.
     */
    public  void showCloseButton(boolean isShow) {
        if (mCloseButton != null) {
            if (isShow) {
                mCloseButton.setVisibility(View.VISIBLE);
            } else {
                mCloseButton.setVisibility(View.GONE);
            }
        }
    }
}
