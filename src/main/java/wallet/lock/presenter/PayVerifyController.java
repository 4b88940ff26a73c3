/*
 * Controller for pay-password verification. Screen events are sent as verify_wallet_lock
 * pingbacks, and a finished lock query always calls onVerified. A successful gesture update shows
 * the server message and calls onSucceed, while failure codes and null replies call nothing back.
 */
package wallet.lock.presenter;

import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;

import wallet.lock.contract.PayVerifyPresenter;
import wallet.lock.contract.PayVerifyView;
import wallet.lock.pingback.PingbackHelper;

public class PayVerifyController extends BaseLockPresenter implements PayVerifyView {
    private PayVerifyPresenter presenter;

    /**
     * Registers itself on the screen at construction.
     */
    public PayVerifyController(PayVerifyPresenter presenter) {
        this.presenter = presenter;
        this.presenter.setPresenter(this);
    }

    @Override
    public void onQueryLock(WQueryLockResultModel response) {
        presenter.onVerified();
    }

    @Override
    public void onRetryVerify() {
        PingbackHelper.sendBlockSeatPingback("", "verify_wallet_lock", "input_error", "to_verify");
    }

    @Override
    public void onVerifyStart() {

    }

    @Override
    public void onInputError() {
        PingbackHelper.sendBlockPingback("verify_wallet_lock", "input_error");
    }

    @Override
    public void onCancelVerify() {
        // Cancel is logged in the input_error block like retry, with seat cancel.
        PingbackHelper.sendBlockSeatPingback("", "verify_wallet_lock", "input_error", "cancel");
    }

    @Override
    public void onResetPassword() {
        PingbackHelper.sendVerifyPingback("", "verify_wallet_lock", "reset_wallet_lock");
    }

    @Override
    public void onGestureSetResult(WGestureSetResultModel response) {
        if (response == null) {
            return;
        }
        // response.msg is shown as it arrives; only a SUC00000 reply reaches the screen.
        if ("SUC00000".equals(response.code)) {
            presenter.showMessage(response.msg);
            presenter.onSucceed();
        }
    }
}
