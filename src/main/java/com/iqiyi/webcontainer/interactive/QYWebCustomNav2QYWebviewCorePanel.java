/*
 * Builds a navigation bar whose right side holds a share button for a given web panel. The
 * constructor calls buildContent, which wraps the button in a right-side container and adds that
 * container to this nav. Tapping the button passes that panel to the QYWebDependent share call.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.webcontainer.dependent.QYWebDependent;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.webview.R;

public class QYWebCustomNav2QYWebviewCorePanel extends QYWebCustomNav {

    /* widget */
    private RelativeLayout mTitleBarRightView;

    public QYWebCustomNav2QYWebviewCorePanel(QYWebviewCorePanel webviewCorePanel, Context context) {
        super(context);
        // buildContent runs during construction, so the share button exists once the constructor
        // returns. Calling it again adds a second container and overwrites mTitleBarRightView.
        buildContent(webviewCorePanel, context);
    }

    public void buildContent(QYWebviewCorePanel webviewCorePanel, Context context) {
        QYWebCustomNav customNav = this;
        initAndAddTitleBarRightView(webviewCorePanel, customNav);
    }

    private void initAndAddTitleBarRightView(QYWebviewCorePanel webviewCorePanel, QYWebCustomNav customNav) {
        mTitleBarRightView = new RelativeLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // End plus center-vertical gravity keeps the wrap-content container at the trailing edge,
        // vertically centred.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mTitleBarRightView.setLayoutParams(layoutParams);
        ImageView shareButton = initShareButton(webviewCorePanel);
        mTitleBarRightView.addView(shareButton);
        customNav.addView(mTitleBarRightView);
    }

    private ImageView initShareButton(final QYWebviewCorePanel webviewCorePanel) {
        ImageView shareButton = new ImageView(getContext());
        shareButton.setImageResource(R.drawable.webview_share_drawable);

        shareButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the panel captured when the button was built, with "titlebar" as the source
                // label for the share request.
                QYWebDependent.shareIntance().shareToThirdParty(webviewCorePanel, "titlebar");
            }
        });
        // The tap target is 35dp wide and as tall as its container. dip2px converts the widths to
        // pixels for the current screen density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                UIUtils.dip2px(35),
                LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = UIUtils.dip2px(3);
        shareButton.setLayoutParams(layoutParams);
        return shareButton;
    }

}
