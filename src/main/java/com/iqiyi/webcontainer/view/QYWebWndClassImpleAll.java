/*
 * Adds a right-hand area to a web container's title bar and fills it with a share button, a single
 * custom button, or a "more" button that opens a popup list. buildComplete registers two bridge
 * handlers: one hides the area, and the other builds menu items from a page's JSON arguments and
 * installs them through addRightMenuItem. decorateTitleBar creates the area, the share button and
 * the more button with its popup, so it must run before either handler can show anything. Each
 * page start clears the area unless mIsHaveGotRightMenu is set. Once progress passes 88, the share
 * button is added if the area is still empty and the container allows sharing.
 */
package com.iqiyi.webcontainer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.interactive.QYWebContainerWndClass;
import com.iqiyi.webcontainer.interactive.QYWebCustomNav;
import com.iqiyi.webcontainer.model.WebViewMenuItem;
import com.iqiyi.webcontainer.utils.CommonWebViewHelper;
import com.iqiyi.webcontainer.webview.QYWebviewBusinessUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.ui.UIUtils;

import webcontainer.res.values.Drawables;
import webcontainer.res.values.Ids;
import webcontainer.res.values.Layouts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.webview.R;

public class QYWebWndClassImpleAll extends QYWebContainerWndClass {

    public static final String K = "QYWebWndClassImpleAll";
    public static final String TAG = "QYWebWndClassImpleAll";

    /**
     * Returns the fully qualified class name, not the simple name held in TAG and K.
     */
    public static String getClassName(){
        return QYWebWndClassImpleAll.class.getName();
    }
    //脚本交互 - 显示隐藏右上角的按钮
    public static final String JSBRIDGE_HIDE_MENU = "JSBRIDGE_HIDE_MENU"; //隐藏
    public static final String JSBRIDGE_SHOW_MENU = "JSBRIDGE_SHOW_MENU";//显示

    //添加控制右上角的三个点的（分享和更多操作）
    //    分享
    private ImageView mShareButton;
    //更多操作
    private ImageView mMoreOperationView;
    /**
     * Popup shown below mMoreOperationView when the title bar holds several menu items; its
     * content view holds mRightMenuParent.
     */
    private PopupWindow mMorePopWindow;
    /**
     * List container inside the popup's inflated layout; it receives the menu rows when there are
     * several items, and setBackground paints it.
     */
    private LinearLayout mRightMenuParent;
    //标题栏右部的布局
    private RelativeLayout mTitleBarRightView;
    /**
     * Set in buildComplete and replaced by the calling activity in the show-menu handler; click
     * listeners read it at click time, so they act on whichever container was stored last.
     */
    private QYWebContainer webContainer;

    @Override
    public void buildComplete(QYWebContainer webContainer, QYWebContainerConf conf, QYWebviewCoreBridgerBundle lib) {
        super.buildComplete(webContainer,conf,lib);
        this.webContainer = webContainer;
        // View changes are posted with runOnUiThread because Android views may only be touched on
        // the UI thread. The handler does nothing if the area has not been created yet. It also
        // clears the container's share flag, so a later progress update will not add the share
        // button back.
        QYWebviewCoreBridgerBundle.shareIntance().register(JSBRIDGE_HIDE_MENU, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity activity, QYWebviewCorePanel webcorePanel, JSONObject arguments, QYWebviewCoreCallback callback) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mTitleBarRightView != null){
                            mTitleBarRightView.setVisibility(View.GONE);
                            if(activity instanceof QYWebContainer){
                                ((QYWebContainer)activity).setShowShareButton(false);
                            }
                        }
                    }
                });
            }
        });
        QYWebviewCoreBridgerBundle.shareIntance().register(JSBRIDGE_SHOW_MENU, new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity activity, QYWebviewCorePanel webcorePanel, final JSONObject arguments, QYWebviewCoreCallback callback) {
                // Both checks run on the calling thread before posting. Once native code has
                // claimed the area through getRightRelativeLayout, menus sent by the page are
                // ignored.
                if(isRightMenuHaveBeenUsed()) return;
                if(mTitleBarRightView == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTitleBarRightView.setVisibility(View.VISIBLE);
                        if(arguments != null){
                            // Defaults to true, so arguments without a "share" key still get the
                            // share item.
                            boolean hasShareButton = arguments.optBoolean("share", true);
                            if(hasShareButton == false){
                                if(activity instanceof QYWebContainer){
                                    ((QYWebContainer)activity).setShowShareButton(false);
                                }
                            }
                            List<WebViewMenuItem> webViewMenuItems = new ArrayList<>();
                            JSONArray menuItems = null;
                            try {
                                // If "menus" is missing or is not an array, this throws before the
                                // share item is added. The list then stays empty and no buttons
                                // are installed, although the area has already been made visible.
                                menuItems = arguments.getJSONArray("menus");
                               /* 增加一个按钮，默认把当前的分享入口放进去，并固定到第一位 */
                                if(hasShareButton){
                                    WebViewMenuItem item = new WebViewMenuItem();
                                    item.action = "ACTION_SHARE";
                                    item.text = "分享";
                                    webViewMenuItems.add(item);
                                }
                                for(int i = 0; i < menuItems.length(); i++){
                                    JSONObject menuItem = menuItems.optJSONObject(i);
                                    // Entries that are not JSON objects are skipped; optString
                                    // gives "" for any key a kept entry lacks.
                                    if(menuItem == null) continue;
                                    WebViewMenuItem item = new WebViewMenuItem();
                                    item.action = "ACTION_LINK";
                                    item.icon = menuItem.optString("icon");
                                    item.text = menuItem.optString("text");
                                    item.link = menuItem.optString("link");
                                    webViewMenuItems.add(item);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(activity instanceof QYWebContainer){
                                QYWebWndClassImpleAll.this.webContainer = (QYWebContainer) activity;
                            }
                            // Example: share true with one menu entry gives two items and takes
                            // the popup path. Share false with one entry gives a single text
                            // button. Share true with an empty "menus" array gives the share icon
                            // alone.
                            if(webViewMenuItems.size() > 0){
                                if(webViewMenuItems.size() == 1){
                                    //添加单个按钮
                                    View button = createMenuButtonView(webViewMenuItems.get(0));
                                    // createMenuButtonView returns null for an empty label.
                                    // addRightMenuItem still clears the area, and addView ignores
                                    // the null, so the area ends up empty.
                                    addRightMenuItem(activity, new View[]{button});
                                }else{
                                    addRightMenuItem(activity, createMenuItemView(webViewMenuItems));
                                }
                            }
                        }
                    }
                });
            }
        });

    }

    @Override
    public void decorateTitleBar(QYWebCustomNav tcbar) {
        // The right area is attached to the bar first. The more button is built after the share
        // button, and its popup wiring needs mMoreOperationView to exist already.
        super.decorateTitleBar(tcbar);
        initAndAddTitleBarRightView(tcbar);
        initShareButton();
        //初始化更多操作
        initMoreOperationItemLayout();
    }

    @Override
    public void onPageStarted(QYWebviewCorePanel webviewCorePanel,
                              WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webviewCorePanel,webView, url, favicon);
        // A panel that has a share popup turns the container's share flag back on, so the progress
        // check can add the share button for this page.
        if(webviewCorePanel.getSharePopWindow() != null){
            if(webviewCorePanel.mHostActivity instanceof QYWebContainer){
                ((QYWebContainer)webviewCorePanel.mHostActivity).setShowShareButton(true);
            }
        }

        //如果页面没有使用过右部的功能（分享、更多操作等），那就移除；如果使用过，也不移除，按照原来规则展示
        if(!isRightMenuHaveBeenUsed() && mTitleBarRightView != null){
            // Each new page starts with an empty area, so onProgressChange can add the share
            // button again and earlier page menus do not carry over.
            removeAllViews(mTitleBarRightView);
        }
    }

    @Override
    public void onProgressChange(QYWebContainer naviContainer, int nProgress) {
        super.onProgressChange(naviContainer, nProgress);
        // This is called on every progress update above 88. The button is added only once because
        // showShareButtonIfNeed only adds to an empty area.
        if(nProgress > 88){
            //添加分享按钮
            showShareButtonIfNeed(naviContainer);
        }
    }

    /**
     * 标记页面是否使用了右部的按钮
     */
    private boolean mIsHaveGotRightMenu = false;

    /**
     * 是否使用了右部的按钮
     */
    public boolean isRightMenuHaveBeenUsed(){
        return mIsHaveGotRightMenu;
    }

    public void setRightMenuHaveBeenUsed(boolean isRightMenuHaveBeenUsed){
        this.mIsHaveGotRightMenu = isRightMenuHaveBeenUsed;
    }


    /************************************分享和更多操作*****************************************/
    private static final String MYMAIN_ONLINE_SERVICE = "https://help.example/m/?entry=app-help";

    /**
     * The popup is focusable and touchable outside, with a transparent background built from color
     * 0, so a touch outside it dismisses it. Clicking the more button toggles between showing and
     * dismissing.
     */
    private void addOperationForClickMoreOperationItem() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.phone_common_webview_menu, null);
        mRightMenuParent = contentView.findViewById(R.id.common_webview_menu_parent);
        mMorePopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mMorePopWindow.setFocusable(true);
        mMorePopWindow.setOutsideTouchable(true);
        mMorePopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mMorePopWindow.setAnimationStyle(R.style.top_menu_anim);
        mMoreOperationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mMorePopWindow != null) {
                    if (mMorePopWindow.isShowing()) {
                        mMorePopWindow.dismiss();
                    } else {
                        mMorePopWindow.showAsDropDown(mMoreOperationView);
                    }
                }
            }
        });
    }

    /**
     * The more button must exist before addOperationForClickMoreOperationItem attaches its click
     * listener.
     */
    private void initMoreOperationItemLayout(){
        mMoreOperationView = new ImageView(getContext());
        mMoreOperationView.setImageResource(R.drawable.webview_more_operation);
        mMoreOperationView.setPadding(0, 0, UIUtils.dip2px(3.0F), 0);
        addOperationForClickMoreOperationItem();
    }

    public ImageView getMoreOperationView() {
        return mMoreOperationView;
    }

    /**
     * 获取右侧布局，并标识已经使用过
     *
     */
    public RelativeLayout getRightRelativeLayout(){
        // Reading the area through this getter marks it as used, which stops later page starts and
        // page menu requests from replacing what the caller puts there.
        mIsHaveGotRightMenu = true;
        return mTitleBarRightView;
    }

    /**
     * 获取右侧布局，但并不标识使用了右侧功能
     */
    public RelativeLayout getRightRelativeLayoutNew(){
        return mTitleBarRightView;
    }


    public ImageView getShareButton() {
        return mShareButton;
    }

    /**
     * A tap shares through the panel of the container held in webContainer, tagged "titlebar". The
     * 35dp-wide, full-height layout with a 3dp right margin matches the parameters used for the
     * more button.
     */
    private void initShareButton(){
        mShareButton = new ImageView(getContext());
        mShareButton.setImageResource(R.drawable.webview_share_drawable);
        mShareButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.d(K, "onclick");
                QYWebviewBusinessUtil.shareToThirdParty(QYWebWndClassImpleAll.this.webContainer.getWebcorePanel(), "titlebar");
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.dip2px(35.0F), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = UIUtils.dip2px(3.0F);
        mShareButton.setLayoutParams(params);
    }

    private void initAndAddTitleBarRightView(QYWebCustomNav tcbar){
        //添加右部
        addView(tcbar, getTitleBarRightView(getContext()), null);
    }

    /**
     * Creates the area on first use and detaches it from any earlier parent, since an Android view
     * added to a second parent throws. If detaching fails, a new empty area replaces the old one
     * and its children.
     */
    private RelativeLayout getTitleBarRightView(Context context){
        if(mTitleBarRightView == null){ // check null
            initTitleBarRightView(context);
        }
        try{
            if(mTitleBarRightView.getParent() != null && mTitleBarRightView.getParent() instanceof ViewGroup){
                ((ViewGroup)mTitleBarRightView.getParent()).removeView(mTitleBarRightView);
            }
        }catch(Throwable re){
            // 出错时重新创建
            initTitleBarRightView(context);
        }
        return mTitleBarRightView;
    }

    //开始创建按钮控件
    private View createMenuButtonView(WebViewMenuItem item){
        if("ACTION_SHARE".equals(item.action)){
            ImageView buttonView = new ImageView(getContext());
            buttonView.setPadding(0,0,20,0);
            buttonView.setImageResource(Drawables.webview_share);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(webContainer!=null && webContainer.getWebcorePanel()!=null){
                        webContainer.getWebcorePanel().shareToThirdParty("titlebar");
                    }
                }
            });
            return buttonView;
        }else{
            String name = item.text;
            if(StringUtils.isEmpty(name)){
                return null;
            }
            if(name.length() > 4){
                name = name.substring(0, 4);
            }
            TextView buttonView = new TextView(getContext());
            buttonView.setText(name);
            buttonView.setTextColor(Color.parseColor("#c8c8c8"));
            buttonView.setTextSize(14.0F);
            buttonView.setPadding(0,0,20,0);
            final WebViewMenuItem mitem=item;
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // link comes from optString, so it is never null here. One fixed router link
                    // opens the online service screen with the help page address, and every other
                    // link loads in the current panel.
                    if(mitem.link.equals("iqiyi://router/online_service_new")){
                        CommonWebViewHelper.getInstance().explicitInvokeCommonOnLineServiceActivityWithParams(getContext(),"ONLINE_SERVICE_URL",MYMAIN_ONLINE_SERVICE);
                    }else{
                        if(webContainer!=null && webContainer.getWebcorePanel()!=null){
                            webContainer.getWebcorePanel().loadUrlWithOutFilter(mitem.link);
                        }
                    }
                }
            });
            return buttonView;
        }
    }
    /**
     * Inflates one row per item and keeps the list order, so the share row stays first. Every
     * row's click also dismisses the popup.
     */
    private View[] createMenuItemView(List<WebViewMenuItem> items){
        int index = 0;
        View[] views = new View[items.size()];
        for(WebViewMenuItem item : items){
            View view = LayoutInflater.from(getContext()).inflate(Layouts.webview_menu_item_dynamic, null);
            RelativeLayout menu = view.findViewById(Ids.menu_item);
            SimpleDraweeView menuIcon = (QiyiDraweeView) view.findViewById(Ids.menu_item_icon);
            TextView menuText = view.findViewById(Ids.menu_item_text);
            menuText.setText(item.text);
            if("ACTION_SHARE".equals(item.action)){
                menuIcon.setImageResource(Drawables.webview_menu_item_share);
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(webContainer!=null && webContainer.getWebcorePanel()!=null){
                            webContainer.getWebcorePanel().shareToThirdParty("titlebar");
                        }
                        dismissMorePopUpWindow();
                    }
                });
            }else {

                // Copied to a local so the click listener can capture it.
                String link = item.link;
                int resourceId = getIconResource(item.text);
                if(resourceId != -1){
                    menuIcon.setImageResource(resourceId);
                }
                // A remote icon, when given, is set after the label-based drawable and so replaces
                // it.
                if(StringUtils.isEmpty(item.icon) == false){
                    menuIcon.setImageURI(Uri.parse(item.icon));
                }
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(webContainer!=null && webContainer.getWebcorePanel()!=null){
                            webContainer.getWebcorePanel().loadUrlWithOutFilter(link);
                        }
                        dismissMorePopUpWindow();
                    }
                });
            }
            views[index++] = view;
        }
        return views;
    }

    /**
     * Maps three fixed labels to bundled drawables. Any other label returns -1, which the caller
     * treats as "no local icon".
     */
    private int getIconResource(String text){
        if("获奖记录".equals(text)){
            return Drawables.phone_activity_webview_more_menu_record;
        }else if("修改信息".equals(text)){
            return Drawables.phone_activity_webview_more_menu_modify_info;
        }else if("联系客服".equals(text)){
            return Drawables.phone_activity_webview_more_menu_contact_service;
        }
        return -1;
    }
    /********************************分享和更多操作都都集中在这里*********************************************/
    public void addRightMenuItem(Activity actvity, View[] buttons){
        if(actvity instanceof QYWebContainer){
            //添加了新的item，就不显示share了，因为share就是一个item
            ((QYWebContainer)actvity).setShowShareButton(false);
        }
        if(buttons != null && buttons.length > 0){
            if(buttons.length == 1){	//添加单个按钮
                // The area is cleared first, otherwise buttons from an earlier call would stay
                // next to the new one.
                removeAllViews(mTitleBarRightView);
                addView(mTitleBarRightView, buttons[0], null);
            }else{
                //移除之前的操作
                removeAllViews(mTitleBarRightView);

                //开始添加新的操作
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.dip2px(35.0F), RelativeLayout.LayoutParams.MATCH_PARENT);
                params.rightMargin = UIUtils.dip2px(3.0F);
                // After the first call the more button is already a child of this area. The
                // removeAllViews just above detaches it, so adding it again does not fail.
                addView(mTitleBarRightView, mMoreOperationView, params);
                //移除之前的操作
                removeAllViews(mRightMenuParent);

                //开始添加新的操作
                for(View button : buttons){
                    addView(mRightMenuParent, button, null);
                }
            }
        }
    }
    //删除整个viewgroup里面的view
    private static void removeAllViews(ViewGroup parent){
        if(parent == null){
            return;
        }
        try{
            parent.removeAllViews();
        }catch(Throwable e){
            ExceptionUtils.logThrowable(e);
        }
    }

    /**
     * A null parent or child is a no-op, and failures such as a child that already has a parent
     * are logged and not thrown. Null params use the parent's default layout.
     */
    private static void addView(ViewGroup parent, View child, ViewGroup.LayoutParams params){
        if(parent == null || child == null){
            return;
        }
        try{
            if(params == null){
                parent.addView(child);
            }else {
                parent.addView(child, params);
            }
        }catch (Throwable e) {
            ExceptionUtils.logThrowable(e);
        }

    }

    /****************************************************************************/
    private void initTitleBarRightView(Context context){
        if(context != null){
            mTitleBarRightView= new RelativeLayout(context.getApplicationContext());
            FrameLayout.LayoutParams layoutRight = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutRight.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mTitleBarRightView.setLayoutParams(layoutRight);
        }
    }

    //点击更多操作的时候，对话框消失
    private void dismissMorePopUpWindow(){
        if (mMorePopWindow != null && mMorePopWindow.isShowing()) {
            mMorePopWindow.dismiss();
        }
    }

    //如果已经防止了其他的右侧按钮，那么当前的分享就不能显示了
    public void showShareButtonIfNeed(QYWebContainer naviContainer) {
        // An area that already holds any child, whether a custom button or the more button, never
        // gets the share button. The container's flag is cleared by the hide handler, by the show
        // handler when share is false, and by addRightMenuItem.
        if(mTitleBarRightView != null && mTitleBarRightView.getChildCount() == 0){
            if(naviContainer.getShowShareButton()){
                mTitleBarRightView.setVisibility(View.VISIBLE);
                addView(mTitleBarRightView, mShareButton, null);
            }
        }
    }
    @Override
    public void setBackground(Drawable drawable) {
        // Only the popup list is painted. A null drawable is ignored, and nothing happens before
        // decorateTitleBar has built the popup.
        if(mRightMenuParent != null && drawable != null){
            mRightMenuParent.setBackgroundDrawable(drawable);
        }
    }
}
