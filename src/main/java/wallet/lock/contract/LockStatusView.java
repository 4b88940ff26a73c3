/*
 * Lock-status page that CloseLockController drives, showing loading around each query and then the
 * lock state.
 */
package wallet.lock.contract;

import app.ui.base.BaseView;

public interface LockStatusView extends BaseView<LockView> {
    /**
     * 显示锁屏是否已开启
     */
    void showLockStatus();

    /**
     * 隐藏加载框
     */
    void hideLoading();
}
