/*
 * Base for wallet activities that must check the gesture lock state. In a host package, onCreate
 * creates a QueryLockPresenter, and its replies come back through LockResultListener to
 * onQueryResult. requestGestureLock starts a query, and onResume repeats the check only after a
 * non-null reply has been handled. Both paths either call onLockRedirect or refresh the lock state
 * and call onLockStateReady. That refresh can open the gesture lock verify page when free-pass
 * detection reports an exceed. Subclasses take part by overriding the empty hooks and
 * shouldCheckExceed.
 */
package com.iqiyi.finance.security.gesturelock.ui.activity;

import android.os.Bundle;

import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;

import app.resources.ComponentManager;
import ui.base.BaseActivity2;
import app.sdk.PackageUtils;
import app.payinfo.PayBaseInfoUtils;
import app.log.Logger2;
import wallet.lock.presenter.QueryLockPresenter;
import gesture.lock.cache.ErrorInputTimeManager;
import gesture.lock.cache.FreePassTimeManager;
import gesture.lock.cache.GestureLockNavigator;
import gesture.lock.cache.GestureLockStorage;

public abstract class BaseGestureLockActivity extends BaseActivity2  {
    private final static String TAG = "c";
    /**
     * Stays false until a non-null reply is handled. It gates both the resume check and the
     * failure hook, and requestGestureLock clears it before each new query.
     */
    private boolean queryDone = false;
    /**
     * Created only in a host package and null otherwise. Both places that call queryLock check the
     * host package first.
     */
    protected QueryLockPresenter lockPresenter;

    /**
     * Points both time managers at the shared component context before checkExceedIfNeeded reads
     * the free-pass detection result.
     */
    private void refreshLockState() {
        FreePassTimeManager.getInstance().setContext(ComponentManager.getInstance().getContext());
        ErrorInputTimeManager.getInstance().setContext(ComponentManager.getInstance().getContext());
        this.checkExceedIfNeeded();
    }

    protected void onLockRedirect() {

    }

    protected void onLockStateReady() {

    }

    protected void onQuerySucceeded() {

    }

    private void checkLockOnResume() {
        if (getBaseContext() == null) {
            return;
        }
        // Before the first handled reply nothing happens here, so the check waits for the query
        // from requestGestureLock. After that, a new query is sent and the stored values are
        // checked at once, without waiting for its reply; that reply then runs the same rule
        // again.
        if (queryDone) {
            this.lockPresenter.queryLock();
            // Redirects when the primary account's master device is set (1), its status is not 1
            // and the wallet's master device status is 1. Otherwise the state is refreshed and
            // reported ready.
            if (GestureLockStorage.getPrimaryAccountMasterDeviceSetting(getBaseContext()) == 1
                    && GestureLockStorage.getPrimaryAccountMasterDeviceStatus(getBaseContext()) != 1
                    && GestureLockStorage.getPrimaryAccountWalletMasterDeviceStatus(getBaseContext()) == 1) {
                onLockRedirect();
            } else {
                this.refreshLockState();
                onLockStateReady();
            }
        }
    }

    protected void onRouteResult(int requestCode, int resultCode, boolean enabled) {
    }

    private void handleExceedDetect() {
        String result = FreePassTimeManager.getInstance().getFreePassDetectionResult();
        // Only the detect_exceed result opens the verify page, with request code 101 and an
        // ActivityLockListener whose result reaches onRouteResult.
        if ("detect_exceed".equals(result)) {
            GestureLockNavigator
                    .toSecurityGestureLockVerifyPage(this, "entering_small_plus",
                            101, new ActivityLockListener(this));
        }
    }

    protected boolean shouldCheckExceed() {
        return false;
    }

    /**
     * Runs only when the subclass opts in through shouldCheckExceed, the user is logged in and the
     * stored lock is on.
     */
    private void checkExceedIfNeeded() {
        if (this.shouldCheckExceed() && PayBaseInfoUtils.isLogin()) {
            if (GestureLockStorage.isLocked(ComponentManager.getInstance().getContext())) {
                handleExceedDetect();
            }
        }
    }

    protected void onQueryResult(WQueryLockResultModel model) {
        // A null reply counts as a failure only before the first handled reply; later null replies
        // are dropped.
        if (model == null) {
            if (!queryDone) {
                onQueryFailed();
            }
        } else {
            WQueryLockResultModel.GetWalletPropertiesResponseDtoBean walletProperties = model.getGetWalletPropertiesResponseDto();
            // The same rule as checkLockOnResume, on the reply's own wallet properties: redirect, or
            // refresh and report ready. Then succeeded runs, and queryDone is set last.
            if (walletProperties != null && walletProperties.getMaster_device_setting() == 1
                    && walletProperties.getMaster_device_status() != 1
                    && walletProperties.getWallet_master_device_status() == 1) {
                onLockRedirect();
            } else {
                this.refreshLockState();
                onLockStateReady();
            }
            // Any non-null reply, redirect or not, counts as success and turns on the resume
            // check.
            onQuerySucceeded();
            queryDone = true;
        }
    }

    protected void onQueryFailed() {

    }

    protected void onLockRequired() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FreePassTimeManager.getInstance().setContext(ComponentManager.getInstance().getContext());
        ErrorInputTimeManager.getInstance().setContext(ComponentManager.getInstance().getContext());

        if (PackageUtils.isHostPackage(this.getBaseContext())) {
            lockPresenter = new QueryLockPresenter();
            lockPresenter.setListener(new LockResultListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (PackageUtils.isHostPackage(this.getBaseContext())) {
            checkLockOnResume();
        }
    }

    public void requestGestureLock() {
        Logger2.log(TAG, "requestGestureLockTask");

        // Does nothing when the user is logged out or outside a host package. onLockRequired runs
        // before the query is sent.
        if (PayBaseInfoUtils.isLogin() && PackageUtils.isHostPackage(this.getBaseContext())) {
            queryDone = false;
            onLockRequired();
            lockPresenter.queryLock();
        }
    }
}
