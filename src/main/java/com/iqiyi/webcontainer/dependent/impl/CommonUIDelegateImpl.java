/*
 * Default UIDelegate that holds the error page view, its click callback and a reload callback.
 * setDefaultEmptyPage builds a full-size white EmptyView that starts hidden and is padded from the
 * top, and it starts a looping Lottie animation. setDefaultErrorPageOnclickCallback installs a
 * callback that cancels that animation. destroy clears the page, the animation view and the click
 * callback, but leaves the reload callback set. No share window is created, and the bottom
 * download hook does nothing.
 */
package com.iqiyi.webcontainer.dependent.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.webcontainer.dependent.UIDelegate;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.basecore.widget.EmptyView;
import org.velreren.basecore.widget.commonwebview.WebViewCallBack;

public class CommonUIDelegateImpl implements UIDelegate {

    private static String TAG = "CommonUIDelegateImpl";
    private View mEmptyPageLayout = null;
    /**
     * Stays null unless setDefaultEmptyPage has run; setErrorPage does not update it, so the
     * default click callback acts only on the animation of the default page.
     */
    private LottieAnimationView mLottieView = null;
    private ErrorPageOnclickCallback mOnclickCallback = null;
    private QYWebviewCorePanel.UIReloadCallback uiReloadCallback = null;
    @Override
    public void destroy() {
        mEmptyPageLayout = null;
        mLottieView = null;
        mOnclickCallback = null;
    }

    @Override
    public View getErrorPage() {
        return mEmptyPageLayout;
    }

    @Override
    public ErrorPageOnclickCallback getErrorPageOnclickCallback() {
        return mOnclickCallback;
    }


    /**
     * 设置无网页面布局
     *
     * @param view
     */
    @Override
    public void setErrorPage(View view) {
        this.mEmptyPageLayout = view;
    }

    /**
     * 设置点击回调
     *
     * @param errorPageOnclickCallback
     */
    @Override
    public void setErrorPageOnclickCallback(ErrorPageOnclickCallback errorPageOnclickCallback) {
        this.mOnclickCallback = errorPageOnclickCallback;
    }

    /**
     * 点击进行重新加载回调方法
     *
     * @param callback
     */
    @Override
    public void setUIReloadCallback(QYWebviewCorePanel.UIReloadCallback callback) {
        this.uiReloadCallback = callback;
    }

    /**
     * 获取点击进行重新加载回调方法
     *
     * @return
     */
    @Override
    public QYWebviewCorePanel.UIReloadCallback getUIReloadCallback() {
        return uiReloadCallback;
    }

    /**
     * 设置默认错误页面
     *
     * @param mContext
     */
    public void setDefaultEmptyPage(Context mContext) {

        // The later RelativeLayout and EmptyView casts rely on this view being the EmptyView built
        // here.
        mEmptyPageLayout = new EmptyView(mContext);
        mEmptyPageLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        // Starts hidden, so adding it to a layout shows nothing until its visibility is changed.
        mEmptyPageLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Top padding of 140 dp converted to pixels, for example about 420 px at a screen density
        // of 3.
        mEmptyPageLayout.setPadding(0, UIUtils.dip2px(140), 0, 0);
        mEmptyPageLayout.setLayoutParams(layoutParams);
        ((RelativeLayout) mEmptyPageLayout).setGravity(RelativeLayout.CENTER_HORIZONTAL);
        mLottieView = ((EmptyView) mEmptyPageLayout).getLottieView();
        // Lottie loads the animation JSON and the images folder it references from the app's
        // assets; loop(true) keeps it repeating until cancelAnimation is called.
        mLottieView.setAnimation("empty_animation.json");
        mLottieView.setImageAssetsFolder("images/");
        mLottieView.loop(true);
        mLottieView.playAnimation();
    }


    /**
     * 设置默认点击callback
     */
    public void setDefaultErrorPageOnclickCallback() {
        // The field is declared below this method but is initialized when the object is
        // constructed, so it is already non-null when this runs.
        mOnclickCallback = defaultErrorPageOnclickCallback;
    }


    /**
     * 默认点击回调：停止错误页的动画
     */
    private ErrorPageOnclickCallback defaultErrorPageOnclickCallback = new ErrorPageOnclickCallback() {
        @Override
        public void callback() {
            // The view is null after destroy or when setDefaultEmptyPage never ran, and in that
            // case the click does nothing.
            if(mLottieView != null){

                mLottieView.cancelAnimation();
            }


        }
    };

    /**
     * 创建分享window对象，此处返回null
     *
     * @param panel
     */
    @Override
    public WebViewCallBack.ISharePopWindow createSharePopWindow(QYWebviewCorePanel panel) {

        return null;
    }

    @Override
    public void seBottomDownloadUI(View mBottomLayout) {

    }
}
