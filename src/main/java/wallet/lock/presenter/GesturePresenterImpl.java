/*
 * Presenter for the gesture-setting page. setGesture turns the lock on with the new password
 * through updateLock. GestureSetCallback stores the reply, then hands it to onGestureSetResult,
 * which shows a success or failure message. Page shows are sent as pingbacks for set_wallet_lock.
 */
package wallet.lock.presenter;

import android.view.View;

import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;

import app.log.Logger2;
import app.ui.ids.StringIds;
import wallet.lock.contract.GesturePresenter;
import wallet.lock.contract.GestureSetView;
import wallet.lock.pingback.PingbackHelper;

public class GesturePresenterImpl extends BaseLockPresenter implements GesturePresenter {
    private static final String tag = BaseLockPresenter.class.getSimpleName();

    private GestureSetView view;

    public GesturePresenterImpl(GestureSetView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onQueryLock(WQueryLockResultModel response) {

    }

    @Override
    public void onGestureSetResult(WGestureSetResultModel response) {
        // A null response is what GestureSetCallback passes on a network error, so it counts as
        // failure.
        if (response == null) {
            view.showToast(StringIds.p_w_modify_gesture_lock_set_fail);
            return;
        }
        // Only SUC00000 closes the page; any other code leaves the user on it to try again.
        if ("SUC00000".equals(response.code)) {
            view.showToast(StringIds.p_w_modify_gesture_lock_set_success);
            view.finishPage();
        } else {
            view.showToast(StringIds.p_w_modify_gesture_lock_set_fail);
        }
    }


    @Override
    public void setGesture(String gesturePassWord) {
        updateLock(true, gesturePassWord);

    }

    @Override
    public void onPageShow(String fc) {
        Logger2.log(tag, " GestureLockPingbackHelper.toGestureLockPageShow: " + fc);
        PingbackHelper.sendFcPingback(fc, "set_wallet_lock");

    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return null;
    }
}
