/*
 * Handles the reply to a gesture-lock update. On SUC00000 it stores the new lock status flag, plus
 * the gesture password when one came back. It then forwards the response to the presenter whatever
 * it held. A network error forwards null.
 */
package wallet.lock.presenter;

import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;
import app.resources.ComponentManager;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import gesture.lock.cache.GestureLockStorage;

class GestureSetCallback implements INetworkCallback<WGestureSetResultModel> {
    final BaseLockPresenter presenter;

    GestureSetCallback(BaseLockPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WGestureSetResultModel response) {
        if (response != null&&"SUC00000".equals(response.code)) {
            Logger2.log("TESTDEBUG", "setGestureLockStatus stored gesture status: " + response.getGestureStatus());
            // An empty password in the reply is not written, so the stored one is left as it is.
            if (!BaseCoreUtil.isEmpty(response.getGesturePassword())) {
                GestureLockStorage.saveGesturePassport(ComponentManager.getInstance().getContext(), response.getGesturePassword());
            }
            GestureLockStorage.saveLockStatusFlag(ComponentManager.getInstance().getContext(), response.getGestureStatus());
        }
        // Runs for failure codes and null too, so the presenter decides what the user sees.
        presenter.onGestureSetResult(response);
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.onGestureSetResult(null);
        Logger2.log("TESTDEBUG", "onErrorResponse stored");
    }
}
