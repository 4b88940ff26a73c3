/*
 * Adds to the lock contract one call that closes the wallet lock.
 */
package wallet.lock.contract;

public interface CloseLockView extends LockView {
    /**
     * 关闭锁屏
     */
    void closeLock();
}
