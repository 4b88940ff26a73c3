/*
 * Adds a right title-bar text button, described by a CommonWebViewConfiguration, to a web
 * container. decorateTitleBar creates the empty right-side container, and buildComplete fills it
 * with a button taken from the configuration. A click opens a new common web view through the
 * router, using a configuration chosen from the button's action. The button is added only when the
 * container exists, the configuration has non-empty right text and the web container passed in is
 * non-null.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.interactive.QYWebContainerWndClass;
import com.iqiyi.webcontainer.interactive.QYWebCustomNav;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.velreren.baselib.utils.StringUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class QYWebWndClassImpleForRN extends QYWebContainerWndClass {
    public static final String TAG = "QYWebWndClassImpleForRN";
    public static final String CLASS_NAME = QYWebWndClassImpleForRN.class.getSimpleName();
    private RelativeLayout mTitleBarRightView;

    /**
     * Returns the fully qualified name, unlike CLASS_NAME, which holds the simple name.
     */
    public static String getClassName() {
        return QYWebWndClassImpleForRN.class.getName();
    }

    /**
     * Creates the right-hand container, aligned to the end and vertically centered;
     * setTitleBarRightView adds the button into it.
     */
    private void initAndAddTitleBarRightView(QYWebCustomNav titleBar) {
        mTitleBarRightView = new RelativeLayout(getContext());
        FrameLayout.LayoutParams mRightMenuParent_LP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mRightMenuParent_LP.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mTitleBarRightView.setLayoutParams(mRightMenuParent_LP);
        titleBar.addView(mTitleBarRightView);
    }

    @Override
    public void buildComplete(QYWebContainer container, QYWebContainerConf conf, QYWebviewCoreBridgerBundle bundle) {
        super.buildComplete(container, conf, bundle);
        // Nothing is added for a null container or for a configuration of another type.
        if (container == null || !(conf instanceof CommonWebViewConfiguration)) {
            return;
        } else {
            setTitleBarRightView(container, (CommonWebViewConfiguration) conf);
        }
    }

    /**
     * Builds the configuration for the page the button opens, chosen by mTitleBarRightAction. The
     * rule action gets a fixed rule page with title style 1 and auto-added params disabled. The
     * feedback action takes its URL from mActionParaMeters under a key equal to the action name
     * itself, e.g. key open_integral_mall_feedback. Any other action, or a missing URL, gives
     * null.
     */
    public CommonWebViewConfiguration createDifferentCommonWebViewConfigurationByActions(CommonWebViewConfiguration commonWebViewConfiguration) {
        if (commonWebViewConfiguration == null) {
            return null;
        }
        CommonWebViewConfiguration newConfig = null;
        if ("open_integral_rule".equals(commonWebViewConfiguration.mTitleBarRightAction)) {  //打开积分规则H5
            newConfig = new CommonWebViewConfiguration.Builder()
                    .setLoadUrl("http://h5.m.vendor.example/integral/rule")
                    .setTitleBarStyle(1)
                    .setDisableAutoAddParams(true)
                    .build();
        } else if ("open_integral_mall_feedback".equals(commonWebViewConfiguration.mTitleBarRightAction)) { //打开积分反馈H5
            Bundle bundle = commonWebViewConfiguration.mActionParaMeters;
            String url = null;
            if (bundle != null) {
                url = bundle.getString(commonWebViewConfiguration.mTitleBarRightAction);
            }
            if (url != null) {
                newConfig = new CommonWebViewConfiguration.Builder()
                        .setLoadUrl(url)
                        .setDisableAutoAddParams(true)
                        .build();
            } else {
                DebugLog.logError(TAG, "url is null");
            }
        }
        return newConfig;
    }

    @Override
    public void decorateTitleBar(QYWebCustomNav titleBar) {
        super.decorateTitleBar(titleBar);
        // Only creates the container; the button itself comes from buildComplete, once the
        // configuration is known.
        initAndAddTitleBarRightView(titleBar);
    }

    public void setTitleBarRightView(QYWebContainer mQYWebContainer, CommonWebViewConfiguration commonWebViewConfiguration) {
        if (mQYWebContainer == null || commonWebViewConfiguration == null) {
            return;
        }
        if (StringUtils.isEmpty(commonWebViewConfiguration.mTitleBarRightText)) {
            return;
        }
        // Covers the case where decorateTitleBar has not created the container.
        if (mTitleBarRightView == null) {
            return;
        }
        TextView titleBarRightView = new TextView(getContext());
        titleBarRightView.setText(commonWebViewConfiguration.mTitleBarRightText);
        titleBarRightView.setGravity(Gravity.CENTER);
        // Reuses the finish-button color from the configuration for the text.
        titleBarRightView.setTextColor(commonWebViewConfiguration.mNavigationBarFinishBtnColor);
        titleBarRightView.setTextSize(14);
        titleBarRightView.setPadding(0, 0, 20, 0);
        titleBarRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QYIntent qyIntent = new QYIntent("iqiyi://router/common_webview");
                // The target configuration is built at click time and is null for actions other
                // than the two handled ones.
                qyIntent.withParams("_$$_navigation", createDifferentCommonWebViewConfigurationByActions(commonWebViewConfiguration));
                ActivityRouter.getInstance().start(mQYWebContainer, qyIntent);

            }
        });
        ViewGroup.LayoutParams rightParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTitleBarRightView.addView(titleBarRightView, rightParams);
    }
}
