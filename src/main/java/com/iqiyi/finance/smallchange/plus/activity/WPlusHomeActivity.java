/*
 * Runs the main home screen behind a gesture-lock check. onCreate marks the activity created and
 * requests the lock. The overridden hooks onQuerySucceeded, onLockRequired, onQueryFailed and
 * onLockRedirect set the title flag and the account mask view. requestData sends the home request
 * with fcToken to a callback that holds this activity. showPage maps a page type to a fragment and
 * presenter that share fcToken and homeModel. getHomePageType turns the model's login and status
 * codes into that type and also selects the title-bar menu. A main-thread handler, made in
 * readArguments and cleared in onPause, reloads data whenever it receives a message.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeModel;

import app.auth.name.PlusItemFilter;
import app.auth.name.RechargeActionPresenter;
import app.colors.ColorRes;
import app.colors.DrawableIds;
import app.colors.WalletStringIds;
import app.loan.track.LoanTracker;
import app.plus.bonus.BaseHomeFragment;
import app.plus.bonus.NotLoginHomeFragment;
import app.plus.bonus.PlusUpgradeFragment;
import app.plus.bonus.WalletHomeFragment;
import finance.plus.recharge.request.PlusRequests;
import gesture.lock.cache.FreePassTimeManager;
import gesture.lock.cache.GestureLockNavigator;
import wallet.lock.pingback.PingbackHelper;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class WPlusHomeActivity extends PlusHomeBaseActivity {
    PlusHomeModel homeModel = new PlusHomeModel();

    int homeState = 0;
    boolean pendingJump = false;
    boolean trackReported = false;
    boolean resumed = false;
    /**
     * Set true in onCreate and never reset in this class. It is public so other code can read it.
     */
    public boolean created = false;
    /**
     * Created in readArguments. onPause dereferences it, so readArguments must have run before the
     * first pause.
     */
    Handler mHandler;

    /**
     * Holds the result of the last RESULT_OK route with request code 101. Only a true value starts
     * free-pass detection.
     */
    private boolean pendingResult;

    @Override
    public void handleIntentUri(Uri uri) {
    }

    final boolean hasActivityContent() {
        // True only when the model exists and activityContent is non-empty. Both null and "" count
        // as no content.
        if (homeModel != null && !TextUtils.isEmpty(homeModel.activityContent)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean shouldCheckExceed() {
        return true;
    }

    final void reloadHomeData() {
        // Hides loading, then shows the empty-error state. Nothing is re-requested here.
        hideLoading();
        showEmptyError();
    }

    /**
     * The fragment shown by the latest showPage, or null before the first one. The failure and
     * redirect hooks refresh its sub-fragment only when it is non-null.
     */
    BaseHomeFragment currentPage = null;

    final void showPage(int where) {
        refreshTitle();
        PlusItemFilter filter = null;
        // 2 shows the upgrade fragment with a RechargeActionPresenter, and 1 shows the wallet
        // fragment. 0 and every other value fall to the not-logged-in fragment; those cases and 1
        // use PlusItemFilter.
        switch (where) {
            case 2:
                currentPage = new PlusUpgradeFragment();
                filter = new RechargeActionPresenter(currentPage);
                break;
            case 1:
                currentPage = new WalletHomeFragment();
                filter = new PlusItemFilter(currentPage);
                break;
            case 0:
            default:
                currentPage = new NotLoginHomeFragment();
                filter = new PlusItemFilter(currentPage);
                break;
        }
        // Arguments and presenter are both set before showFragment, so the fragment has them when
        // it is shown.
        currentPage.setHomeArguments(fcToken, homeModel);
        currentPage.setPresenter(filter);
        showFragment(currentPage, true, false);
    }

    @Override
    public void retryLoad() {
        super.retryLoad();
        // After the base retry, the gesture lock is requested again, repeating the check that
        // onCreate starts.
        requestGestureLock();
    }

    @Override
    public void onTitleRightClick() {
        // Menu items keep insertion order. getHomePageType picks which sub-model supplies the
        // URLs. A null sub-model or empty URLs leave the map empty, and each added entry except
        // the type-2 trade-detail one also sends a tracking call with homeModel.status.
        Map<String, String> map = new LinkedHashMap<>();
        switch (getHomePageType(homeModel)) {
            case 0:
                if (homeModel != null && homeModel.notLogin != null) {
                    if (!TextUtils.isEmpty(homeModel.notLogin.productIntroductionUrl)) {
                        LoanTracker.trackIntroduce(homeModel.status);
                        map.put(getString(WalletStringIds.f_plus_more_right_pop_item_one),
                                homeModel.notLogin.productIntroductionUrl);
                    }
                }
                break;
            case 1:
                if (homeModel != null && homeModel.wallet != null) {
                    if (!TextUtils.isEmpty(homeModel.wallet.productIntroductionUrl)) {
                        LoanTracker.trackIntroduce(homeModel.status);
                        map.put(getString(WalletStringIds.f_plus_more_right_pop_item_one),
                                homeModel.wallet.productIntroductionUrl);
                    }
                    if (!TextUtils.isEmpty(homeModel.wallet.tradeDetailUrl)) {
                        LoanTracker.trackDeal(homeModel.status);
                        map.put(getString(WalletStringIds.f_plus_more_right_pop_item_two),
                                homeModel.wallet.tradeDetailUrl);
                    }
                }
                break;
            case 2:
                if (homeModel != null && homeModel.qiyiWallet != null) {
                    if (!TextUtils.isEmpty(homeModel.qiyiWallet.productIntroductionUrl)) {
                        LoanTracker.trackIntroduce(homeModel.status);
                        map.put(getString(WalletStringIds.f_plus_more_right_pop_item_one),
                                homeModel.qiyiWallet.productIntroductionUrl);
                    }
                    if (!TextUtils.isEmpty(homeModel.qiyiWallet.accountInfoUrl)) {
                        LoanTracker.trackAccount(homeModel.status);
                        map.put(getString(WalletStringIds.f_plus_more_right_pop_item_three),
                                homeModel.qiyiWallet.accountInfoUrl);
                    }
                    if (!TextUtils.isEmpty(homeModel.qiyiWallet.tradeDetailUrl)) {
                        map.put(getString(WalletStringIds.f_plus_more_right_pop_item_foure),
                                homeModel.qiyiWallet.tradeDetailUrl);
                    }
                }
                break;
        }
        showPopupMenu(map, titleRightImage, new WPlusHomeTagClickListener(this, map));
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public PwdDialog getPwdDialog() {
        return pwdDialog;
    }

    /**
     * Starts true. The lock-required, failure and redirect hooks set it false, a successful query
     * sets it back, and isTitleVisible reports it.
     */
    private boolean titleVisible = true;

    public void refreshTitle() {
        titleText.setText(homeModel.title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before the lock request, so it is already true while that request runs.
        created = true;
        requestGestureLock();
    }

    @Override
    public void readArguments(Bundle args) {
        super.readArguments(args);
        // The handler holds this activity only weakly and posts to the main looper.
        mHandler = new PlusHomeHandler(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message, so no queued reload runs while
        // the screen is paused.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("v_fc", fcToken);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void requestData(boolean autoLogin) {
        requestHomeData(autoLogin);
    }

    @Override
    protected void onQuerySucceeded() {
        // The title flag is restored even when there is no mask view to hide.
        setTitleVisible(true);
        if (accountMaskView == null) {
            return;
        }
        accountMaskView.setVisibility(View.GONE);
    }

    @Override
    protected void onLockRequired() {
        // The popup is dismissed and loading reset before the title is hidden. The loading
        // layout gets a white background.
        dismissPopup();
        dismissLoading();
        setTitleVisible(false);
        if (loadingLayout != null && accountMaskView != null) {
            loadingLayout.setBackgroundColor(ContextCompat.getColor(getBaseContext(), ColorRes.white));
            showLoadingView();
            accountMaskView.setTitleBar(DrawableIds.f_plus_ic_title_back, getString(WalletStringIds.f_p_home_mask_title), ContextCompat.getColor(getBaseContext(), ColorRes.f_plus_update_step_blue), true, new WPlusHomeBackClickListener(this));
        }
    }

    @Override
    protected void onQueryFailed() {
        // The popup is dismissed and the title hidden before the null check, so both happen even
        // without a mask view. The error view's action and the title-bar back use separate
        // listeners.
        dismissPopup();
        setTitleVisible(false);
        if (accountMaskView == null) {
            return;
        }
        if (currentPage != null) {
            currentPage.refreshSubFragment();
        }
        accountMaskView.showErrorEmpty(new WPlusHomeActionClickListener(this));
        accountMaskView.setTitleBar(DrawableIds.f_plus_ic_title_back, getString(WalletStringIds.f_p_home_mask_title), ContextCompat.getColor(getBaseContext(), ColorRes.f_plus_update_step_blue), true, new WPlusHomeRetryClickListener(this));
    }

    @Override
    protected void onLockRedirect() {
        // The restriction pingback is sent first, so it goes out even when the mask view is
        // missing.
        PingbackHelper.sendRestrictionPingback("entering_small_plus");
        dismissPopup();
        setTitleVisible(false);
        if (accountMaskView == null) {
            return;
        }
        if (currentPage != null) {
            currentPage.refreshSubFragment();
        }
        // This title bar has an empty title, a different icon and color than the failure hook, and
        // a close listener instead of retry.
        accountMaskView.setTitleBar(DrawableIds.f_p_home_mask_back, "", ContextCompat.getColor(getBaseContext(), ColorRes.f_plus_home_translate), true, new WPlusHomeCloseClickListener(this));
        accountMaskView.showLock(getString(WalletStringIds.f_p_lock_tip), DrawableIds.f_p_primary_account_mask);
    }


    private void requestHomeData(boolean autoLogin) {
        // The loading indicator follows autoLogin. The home request is sent either way with the
        // current fcToken.
        if (autoLogin) {
            startLoading();
        } else {
            hideLoading();
        }
        PlusRequests.getPlusHomeRequest(fcToken)
                .sendRequest(new WPlusHomeNetworkCallback(this));
    }

    /**
     * Maps codes to a page type. isLogin "0" gives 0; "1" with status "1" or "2" gives 1; "1" with
     * "0" or "3" gives 2. Any other combination stays 0, e.g. isLogin "1" with status "5".
     * isLogin, and status when isLogin is "1", must be non-null because equals is called on them.
     */
    int getHomePageType(PlusHomeModel model) {
        int t = 0;
        if (model.isLogin.equals("0")) {//未登录主页面
            t = 0;
        } else if (model.isLogin.equals("1")) {
            if (model.status.equals("1") || model.status.equals("2")) {//已登录无升级功能主页面
                t = 1;
            } else if (model.status.equals("0") || model.status.equals("3")) {//已登录有升级功能主页面
                t = 2;
            }
        }
        return t;
    }

    public void setTitleVisible(boolean b) {
        titleVisible = b;
    }

    public static Intent createIntent(Context context, String fcToken) {
        Intent intent = new Intent(context, WPlusHomeActivity.class);
        intent.putExtra("v_fc", fcToken);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. An
        // Activity context launches into its own task without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onRouteResult(int requestCode, int resultCode, boolean result) {
        // Only request code 101 is handled, and its navigator callback is cleared first. RESULT_OK
        // stores the result and starts free-pass detection when it is true; any other result code
        // closes the home screen.
        switch (requestCode) {
            case 101:
                GestureLockNavigator.clearCallback();
                if (resultCode == Activity.RESULT_OK) {
                    pendingResult = result;
                    if (pendingResult) {
                        FreePassTimeManager.getInstance().startFreePassDetection();
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static and weakly referenced, so queued messages do not keep a destroyed activity alive. A
     * message that arrives after the activity is collected is dropped.
     */
    private static class PlusHomeHandler extends Handler {
        WeakReference<WPlusHomeActivity> activityRef;

        private PlusHomeHandler(WPlusHomeActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WPlusHomeActivity activity = activityRef.get();
            if (activity == null) return;
            // Every message, whatever its what value, triggers a reload with autoLogin false,
            // which hides the loading indicator.
            activity.requestData(false);
        }
    }
}
