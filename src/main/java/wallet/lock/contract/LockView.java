/*
 * Base lock contract: switch the lock on or off with a gesture password, or ask the server for its
 * current state.
 */
package wallet.lock.contract;

import ui.base.BackActionProvider;

public interface LockView extends BackActionProvider {
    /**
     * 更新锁屏状态
     */
    void updateLock(boolean isActive, String gesturePassword);

    /**
     * 查询锁屏状态
     */
    void queryLock();
}
