/*
 * Drives the lock-status page. queryLock shows loading before the shared query runs, and
 * onQueryLock hides it and calls showLockStatus unless the server returned gesture password data.
 * Gesture update results are only logged, and closeLock sends a close_wallet_lock click pingback.
 */
package wallet.lock.presenter;

import android.view.View;

import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;

import app.log.Logger2;
import wallet.lock.contract.CloseLockView;
import wallet.lock.contract.LockStatusView;
import wallet.lock.pingback.PingbackHelper;

public class CloseLockController extends BaseLockPresenter implements CloseLockView {
    private static final String tag = "h";

    private LockStatusView view;

    /**
     * Registers itself on the view at construction, so the view can call back as soon as it
     * exists.
     */
    public CloseLockController(LockStatusView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onQueryLock(WQueryLockResultModel response) {
        // Loading is hidden first on every path, including a failed query, which arrives here as
        // null.
        view.hideLoading();
        if (response != null) {
            WQueryLockResultModel.GesturePasswordDto gesturePasswordDto = response.getGetGesturePasswordResponseDto();
            if (gesturePasswordDto != null) {
                // A lock the server keeps (QueryLockCallback has stored it) leaves the switch as
                // the page was opened with; LockStatusView has no other call for it.
            } else {
                view.showLockStatus();
            }
        } else {
            view.showLockStatus();

        }
    }

    @Override
    public void onGestureSetResult(WGestureSetResultModel response) {
        if (response != null) {
            Logger2.log(tag, "setGestureLockResponse: " + response.code);
        }
    }

    @Override
    public void closeLock() {
        PingbackHelper.sendVerifyPingback("", "wallet_security_setting", "close_wallet_lock");
    }


    @Override
    public void queryLock() {
        // Loading must be shown before the request, since onQueryLock hides it when the reply
        // arrives.
        view.showLoading();
        super.queryLock();
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return null;
    }
}
