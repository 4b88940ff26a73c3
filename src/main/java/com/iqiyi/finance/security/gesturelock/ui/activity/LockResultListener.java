/*
 * Passes each lock query reply from the presenter to BaseGestureLockActivity.onQueryResult
 * unchanged; a null model is passed on as is.
 */
package com.iqiyi.finance.security.gesturelock.ui.activity;

import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;

import wallet.lock.presenter.QueryLockPresenter;

class LockResultListener implements QueryLockPresenter.QueryLockListener {
    final BaseGestureLockActivity outer;
    LockResultListener(final BaseGestureLockActivity ac) {
        this.outer = ac;
    }

    @Override
    public void onQueryLock(WQueryLockResultModel lockModel) {
        outer.onQueryResult(lockModel);
    }
}
