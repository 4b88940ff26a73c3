/*
 * Handles the reply to the wallet-properties query. On SUC00000 with data, it stores the gesture
 * password, status and error limits when gesture data is present, or marks the lock off when it is
 * absent. It then stores the master-device properties if they were sent and passes the data to the
 * presenter. Any other reply marks the lock off and passes null, and a network error passes null
 * without touching storage.
 */
package wallet.lock.presenter;

import android.content.Context;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;
import app.resources.ComponentManager;
import gesture.lock.cache.GestureLockStorage;

class QueryLockCallback implements INetworkCallback<FinanceBaseResponse<WQueryLockResultModel>> {
    final BaseLockPresenter presenter;

    QueryLockCallback(BaseLockPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(FinanceBaseResponse<WQueryLockResultModel> response) {
        // All three checks must pass; a success code without data is handled like a failure.
        if (response!= null&&"SUC00000".equals(response.code) && response.data != null) {
            Logger2.log(BaseLockPresenter.TAG, "Query stored");
            WQueryLockResultModel queryLockResultModel = response.data;
            WQueryLockResultModel.GetGesturePasswordResponseDtoBean gesturePasswordDto = queryLockResultModel.getGetGesturePasswordResponseDto();
            if (gesturePasswordDto != null) {
                Context context = ComponentManager.getInstance().getContext();
                GestureLockStorage.saveGesturePassport(context, gesturePasswordDto.getGesture_password());
                GestureLockStorage.saveLockStatusFlag(context, gesturePasswordDto.getGesture_status());
                // Limits are passed in the order max_error_count, max_unvalid_time,
                // max_error_time; swapping them would store each under the wrong limit.
                GestureLockStorage.saveLockLimits(context, gesturePasswordDto.getMax_error_count(),
                        gesturePasswordDto.getMax_unvalid_time(), gesturePasswordDto.getMax_error_time());
            } else {
                Logger2.log(BaseLockPresenter.TAG, "Query stored lock close");
                // No gesture data means no lock, so the local status is turned off rather than
                // left stale.
                GestureLockStorage.saveLockStatus(ComponentManager.getInstance().getContext(), false);
            }

            WQueryLockResultModel.GetWalletPropertiesResponseDtoBean get_w_propertiesResponseDto = queryLockResultModel.getGetWalletPropertiesResponseDto();
            if (get_w_propertiesResponseDto != null) {
                GestureLockStorage.saveMasterDeviceProperties(ComponentManager.getInstance().getContext(),
                        get_w_propertiesResponseDto.getMaster_device_setting(),
                        get_w_propertiesResponseDto.getMaster_device_status(),
                        get_w_propertiesResponseDto.getWallet_master_device_status());
            }
            presenter.onQueryLock(response.data);
        } else {
            Logger2.log(BaseLockPresenter.TAG, "Query stored lock close");
            GestureLockStorage.saveLockStatus(ComponentManager.getInstance().getContext(), false);
            presenter.onQueryLock(null);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        // Unlike a failure reply, a network error leaves the stored lock status unchanged.
        Logger2.log(BaseLockPresenter.TAG, "onErrorResponse");
        presenter.onQueryLock(null);
    }
}
