/*
 * Runs a lock query for a caller without a page. The listener set through setListener receives the
 * result, or null on failure, and without a listener the result is dropped. Gesture updates are
 * ignored.
 */
package wallet.lock.presenter;

import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;

public class QueryLockPresenter extends BaseLockPresenter{
    public interface QueryLockListener {
        void onQueryLock(WQueryLockResultModel response);
    }
    private QueryLockListener listener;

    @Override
    public void onQueryLock(WQueryLockResultModel response) {
        if (listener != null) {
            listener.onQueryLock(response);
        }

    }

    @Override
    public void onGestureSetResult(WGestureSetResultModel response) {

    }

    public void setListener(QueryLockListener listener) {
        this.listener = listener;
    }
}
