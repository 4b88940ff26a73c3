/*
 * Adds a vouchers text button to the right of the title bar of a web container and lets the page
 * take over its clicks. decorateTitleBar builds a right-side container on the title bar and puts
 * the button in it. buildComplete registers a JS bridge handler for JSBRIDGE_INTERCEPTE_CLICK that
 * saves the page's callback. A click then answers that saved callback with a JSON result, so
 * nothing is sent until the page has called the bridge once.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.interactive.QYWebContainerWndClass;
import com.iqiyi.webcontainer.interactive.QYWebCustomNav;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.baselib.utils.StringUtils;

import java.util.Arrays;

import org.json.JSONObject;

public class QYWebWndClassImple2CouponCenter extends QYWebContainerWndClass {
    public static final String TAG = "QYWebWndClassImple2CouponCenter";
    public static final String CLASS_NAME = QYWebWndClassImple2CouponCenter.class.getSimpleName();
    public static final String JSBRIDGE_SHOW_MENU = "JSBRIDGE_SHOW_MENU";
    public static final String JSBRIDGE_HIDE_MENU = "JSBRIDGE_HIDE_MENU";
    public static final String JSBRIDGE_INTERCEPTE_CLICK = "JSBRIDGE_INTERCEPTE_CLICK";

    private ImageView mShareButton;
    private RelativeLayout mTitleBarRightView;
    private PopupWindow mMorePopWindow;
    private ImageView mMoreOperationView;

    private LinearLayout mRightMenuParent; //菜单布局
    /**
     * Callback saved from the page's latest JSBRIDGE_INTERCEPTE_CLICK call; null until then, and
     * each new call replaces it.
     */
    private QYWebviewCoreCallback mCallback;
    private QYWebContainer webContainer;
    /**
     * Returns the fully qualified name, unlike CLASS_NAME, which holds the simple name.
     */
    public static String getClassName() {
        return QYWebWndClassImple2CouponCenter.class.getName();
    }

    /**
     * Creates the right-hand container, aligned to the end and vertically centered, and adds it to
     * the title bar; setTitleBarRightView adds into it, so this must run first.
     */
    private void initAndAddTitleBarRightView(QYWebCustomNav titleBar) {
        mTitleBarRightView = new RelativeLayout(getContext());
        FrameLayout.LayoutParams mRightMenuParent_LP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRightMenuParent_LP.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mTitleBarRightView.setLayoutParams(mRightMenuParent_LP);
        titleBar.addView(mTitleBarRightView);
    }



    @Override
    public void buildComplete(QYWebContainer container, QYWebContainerConf conf, QYWebviewCoreBridgerBundle bundle) {
        super.buildComplete(container, conf, bundle);

        this.webContainer = container;
        bundle.register(QYWebWndClassImple2CouponCenter.JSBRIDGE_INTERCEPTE_CLICK, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject event, QYWebviewCoreCallback callback) {
                // The callback is stored on the UI thread, the same thread the click listener
                // reads it on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallback = callback;

                    }
                });
            }
        });
    }

    /**
     * Maps a title-bar action id to a configuration: the rule action gets a fixed rule page with
     * title bar style 1 and auto-added params disabled, while the feedback action and any other id
     * give null.
     */
    public CommonWebViewConfiguration createDifferentWebViewConfigurationByActions(
            String titleBarActionId) {
        CommonWebViewConfiguration commonWebViewConfiguration = null;
        if ("open_integral_rule".equals(titleBarActionId)) {  //打开积分规则H5
            commonWebViewConfiguration = new CommonWebViewConfiguration.Builder()
                    .setLoadUrl("http://h5.m.vendor.example/integral/rule")
                    .setTitleBarStyle(1)
                    .setDisableAutoAddParams(true)
                    .build();
        } else if ("open_integral_mall_feedback".equals(titleBarActionId)) {
            commonWebViewConfiguration = null;
        }

        return commonWebViewConfiguration;
    }

    @Override
    public void decorateTitleBar(QYWebCustomNav titleBar) {
        super.decorateTitleBar(titleBar);

        initAndAddTitleBarRightView(titleBar);
        // Must follow initAndAddTitleBarRightView, which creates mTitleBarRightView.
        setTitleBarRightView("我的代金券",Color.WHITE,"intercepte_click_for_H5");
    }

    public void setTitleBarRightView(String titleBarRightText, int color, String titleBarRightAction) {
        // Empty text adds no button.
        if (StringUtils.isEmpty(titleBarRightText)) return;
        TextView titleBarRightView = new TextView(getContext());
        titleBarRightView.setText(titleBarRightText);
        titleBarRightView.setGravity(Gravity.CENTER);
        titleBarRightView.setTextColor(color);
        // Text size 14 in scaled pixels, with 20 pixels of right padding to keep the text off the
        // edge.
        titleBarRightView.setTextSize(14);
        titleBarRightView.setPadding(0, 0, 20, 0);
        titleBarRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the page registers the bridge callback, a click does nothing; afterwards
                // it sends data null and result 1, with true as the second argument.
                if (mCallback != null) {
                    JSONObject jsonObj = JsonUtil.createJsonWithAfferentValue(
                            Arrays.asList("data", "result"),
                            Arrays.asList(null, 1));
                    mCallback.invoke(jsonObj, true);
                }
            }
        });

        // Fills the container's height so Gravity.CENTER centers the text vertically.
        ViewGroup.LayoutParams rightParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);

        mTitleBarRightView.addView(titleBarRightView, rightParams);

    }
}
