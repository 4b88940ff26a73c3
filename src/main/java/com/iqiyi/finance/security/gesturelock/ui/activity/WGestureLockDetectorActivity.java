/*
 * Base activity that decides, in the QiYi app only, whether to cover the page with a gesture lock
 * view, using wallet-property flags from a backend query or from local storage. onCreate gives the
 * two timing singletons the application context and creates a presenter whose listener sends each
 * query result to getWGestureStatusResultModel. requestGestureLockTask starts the first query, and
 * onResume re-checks only after a non-null result has been handled. The lock view is shown only
 * when master device setting is 1, master device status is not 1 and wallet master device status
 * is 1. Otherwise the managers are re-armed, checkAndShowGestureLock may open the verify page, and
 * the lock view is reverted; the view hooks are empty defaults for subclasses.
 */
package com.iqiyi.finance.security.gesturelock.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.QYBaseFinanceManager;
import com.iqiyi.basefinance.api.AppInfoUtils;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.base.PayBaseActivity;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.security.gesturelock.inter.IGestureCallBack;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;
import com.iqiyi.finance.security.gesturelock.presenters.WGestureLockDetectorPresenterImpl;
import com.iqiyi.finance.security.gesturelock.utils.ErrorInputTimeManager;
import com.iqiyi.finance.security.gesturelock.utils.FreePassTimeManager;
import com.iqiyi.finance.security.gesturelock.utils.GestureLockLocalStorageDelegate;
import com.iqiyi.finance.security.gesturelock.utils.WGestureJumpUtil;

public abstract class WGestureLockDetectorActivity extends PayBaseActivity {

    private static final String TAG = WGestureLockDetectorActivity.class.getSimpleName();

    protected WGestureLockDetectorPresenterImpl mPresenter;

    /**
     * False until a non-null query result has been handled; it decides whether a failed query
     * shows the error view and whether onResume refreshes at all.
     */
    private boolean statusLoaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both singletons need a context before their detection results are read in
        // jumpToVerifyPage or by subclasses.
        FreePassTimeManager.getInstance().setContext(QYBaseFinanceManager.getInstance().getApplicationContext());
        ErrorInputTimeManager.getInstance().setContext(QYBaseFinanceManager.getInstance().getApplicationContext());

        // mPresenter stays null outside the QiYi app, so every path that uses it repeats this same
        // check first.
        if (AppInfoUtils.isQiYiApp(getBaseContext())) {
            mPresenter = new WGestureLockDetectorPresenterImpl();
            mPresenter.setListener(new WGestureLockDetectorPresenterImpl.WGestureStatusResultListener() {
                @Override
                public void onResult(WQueryLockResultModel resultModel) {
                    getWGestureStatusResultModel(resultModel);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppInfoUtils.isQiYiApp(getBaseContext())) {
            refreshGestureStatus();
        }

    }

    private void checkAndShowGestureLock() {
        // The subclass must opt in through isOpenGestureDetector, the user must be logged in, and
        // the locally stored lock status must be true.
        if (isOpenGestureDetector() && PayBaseInfoUtils.getUserIsLogin()) {
            if (GestureLockLocalStorageDelegate.getGestureLockStatus(QYBaseFinanceManager.getInstance().getApplicationContext())) {
                jumpToVerifyPage();
            }
        }
    }

    /**
     * 判断某一页面，是否需要全局手势密码检测。
     * 例如在付款页面，因为并不需要禁止付款，也就不需要检测。
     * 子类应该自定义。
     */
    protected boolean isOpenGestureDetector() {
        return false;
    }

    private void jumpToVerifyPage() {
        // The verify page opens only when the free-pass window reports "detect_exceed"; it uses
        // request code 101, and its outcome is forwarded to onResult.
        if ("detect_exceed".equals(FreePassTimeManager.getInstance().getDetectionResult())) {
            WGestureJumpUtil.toSecurityGestureLockVerifyPage(this, "entering_small_plus", 101, new IGestureCallBack() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, boolean isPassCheck) {
                    WGestureLockDetectorActivity.this.onResult(requestCode, resultCode, isPassCheck);
                }
            });
        }
    }

    protected void onResult(int requestCode, int resultCode, boolean isPassCheck) {
        //检查完了，用户验证通过或返回清除
    }

    /**
     * 请求手势锁数据。
     */
    protected void requestGestureLockTask() {
        DbLog.d(TAG, "requestGestureLockTask");
        if (PayBaseInfoUtils.getUserIsLogin()) {
            if (AppInfoUtils.isQiYiApp(getBaseContext())) {
                // Reset before each request, so a null result for this load shows the error view
                // instead of being ignored.
                statusLoaded = false;
                showEmptyWhiteViewAndLoadLockData();
                mPresenter.queryGestureLockStatus();
            }
        }
    }

    /**
     * A null model shows the error view only before the first successful load; a later failure
     * keeps the current view. With a non-null model, setting 1, status 0 and wallet status 1 shows
     * the lock; setting 1 with status 1 reverts it. A missing dto counts as "no lock".
     */
    protected void getWGestureStatusResultModel(WQueryLockResultModel model) {
        if (null == model) {
            if (!statusLoaded) {
                //第一次加载手势锁，网络请求失败
                showErrorView();
            }
        } else {
            WQueryLockResultModel.GetWalletPropertiesResponseDtoBean dto = model.getGetWalletPropertiesResponseDto();
            if (null != dto) {
                if (dto.getMaster_device_setting() == 1
                    && dto.getMaster_device_status() != 1
                    && dto.getWallet_master_device_status() == 1) {
                    //仅仅只有这一种情况显示锁
                    showLockView();
                } else {
                    initManagersAndCheck();
                    //在询问后端的情况下，如果不需要显示锁，那隐藏手势锁。
                    revertLockView();
                }
            } else {
                initManagersAndCheck();
                //在询问后端的情况下，如果不需要显示锁，那隐藏手势锁。
                revertLockView();
            }
            // Both non-null branches end here, hiding the placeholder and marking status as loaded
            // so onResume starts refreshing.
            hindeEmptyWhiteViewAndLoadLockData();
            statusLoaded = true;
        }
    }

    private void refreshGestureStatus() {
        if (null != getBaseContext() && statusLoaded) {
            // The decision below reads the locally stored flags at once instead of waiting; the
            // query's result still reaches getWGestureStatusResultModel through the listener.
            mPresenter.queryGestureLockStatus();
            if (GestureLockLocalStorageDelegate.getMasterDeviceSetting(getBaseContext()) == 1
                && GestureLockLocalStorageDelegate.getMasterDeviceStatus(getBaseContext()) != 1
                && GestureLockLocalStorageDelegate.getWalletMasterDeviceStatus(getBaseContext()) == 1) {
                //仅仅只有这一种情况显示锁
                showLockView();
            } else {
                initManagersAndCheck();
                revertLockView();
            }
        }
    }

    /**
     * Re-sets the application context on both singletons before checkAndShowGestureLock reads
     * FreePassTimeManager.
     */
    private void initManagersAndCheck() {
        FreePassTimeManager.getInstance().setContext(QYBaseFinanceManager.getInstance().getApplicationContext());
        ErrorInputTimeManager.getInstance().setContext(QYBaseFinanceManager.getInstance().getApplicationContext());
        checkAndShowGestureLock();
    }

    ///////////////////////////////////////////////////////////////////////////
    // view related methods
    ///////////////////////////////////////////////////////////////////////////
    protected void showEmptyWhiteViewAndLoadLockData() {
    }

    protected void hindeEmptyWhiteViewAndLoadLockData() {
        //加载完数据，是否需要显示手势锁，不显示手势锁界面，隐藏即可。
    }

    protected void showLockView() {
        //需要显示手势锁的情况
    }

    protected void showErrorView() {
    }

    protected void revertLockView() {
    }
}
