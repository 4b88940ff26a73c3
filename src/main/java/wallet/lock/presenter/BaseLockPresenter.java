/*
 * Shared base for the lock presenters. updateLock and queryLock send GestureLockApi requests.
 * Their callbacks, GestureSetCallback and QueryLockCallback, store the result locally and hand it
 * back through onGestureSetResult or onQueryLock, which each subclass implements for its own page.
 * By default back is not intercepted and no click listener is given.
 */
package wallet.lock.presenter;

import android.view.View;

import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;

import app.log.Logger2;
import app.resources.ComponentManager;
import gesture.lock.net.GestureLockApi;
import wallet.lock.contract.LockView;

public abstract class BaseLockPresenter implements LockView {

    final static String TAG = "e";

    @Override
    public void updateLock(boolean isOpen, String gesturePassword) {
        // 1: open, 2: close
        int lockStatus;
        // The boolean maps to the server code, e.g. isOpen false sends 2 together with the
        // password as given.
        if (isOpen) {
            lockStatus = 1;
        } else {
            lockStatus = 2;
        }
        Logger2.log("TESTDEBUG", "lockStatus: " + lockStatus);
        GestureLockApi.setGestureLockStatus(lockStatus, gesturePassword)
                .sendRequest(new GestureSetCallback(this));
    }

    @Override
    public void queryLock() {
        GestureLockApi.queryWalletProperties(ComponentManager.getInstance().getContext()).sendRequest(new QueryLockCallback(this));
    }


    @Override
    public boolean isBackInterceptable() {
        return false;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return null;
    }

    public abstract void onGestureSetResult(WGestureSetResultModel response);

    public abstract void onQueryLock(WQueryLockResultModel response);
}
