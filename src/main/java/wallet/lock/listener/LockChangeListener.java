/*
 * Callback for a lock change, passed expireTime, forbidden and whether the gesture lock is set.
 */
package wallet.lock.listener;

public interface LockChangeListener {
    void onLockChanged(int expireTime, int forbidden, boolean gesture);
}
