/*
 * Controller for gesture verification. It reports page, error, retry and reset events as pingbacks
 * on verify_wallet_lock and starts free-pass detection through FreePassTimeManager. It tells the
 * screen onVerified whenever a lock query returns, with or without data, and ignores gesture
 * update results.
 */
package wallet.lock.presenter;

import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;

import app.log.Logger2;
import gesture.lock.cache.FreePassTimeManager;
import wallet.lock.contract.GestureVerifyPresenter;
import wallet.lock.contract.GestureVerifyView;
import wallet.lock.pingback.PingbackHelper;

public class GestureVerifyPresenterImpl extends BaseLockPresenter implements GestureVerifyView {
    private static final String tag = BaseLockPresenter.class.getSimpleName();

    private GestureVerifyPresenter view;

    public GestureVerifyPresenterImpl(GestureVerifyPresenter view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onQueryLock(WQueryLockResultModel response) {
        // Also called for failed queries, since QueryLockCallback passes null then; the response
        // is not read.
        view.onVerified();
    }

    @Override
    public void onGestureSetResult(WGestureSetResultModel response) {

    }


    @Override
    public void onVerifyPageShow(String fc) {
        PingbackHelper.sendFcPingback(fc, "verify_wallet_lock");
    }

    @Override
    public void onToVerify() {
        // Same block and seat as PayVerifyController.onRetryVerify.
        PingbackHelper.sendBlockSeatPingback("", "verify_wallet_lock", "input_error", "to_verify");

    }

    @Override
    public void onEnterPayPass() {
        // Here the fc argument holds entering_wallet and input_pay_pass is the rpage.
        PingbackHelper.sendFcPingback("entering_wallet", "input_pay_pass");
    }

    @Override
    public void onVerifyError() {
        PingbackHelper.sendBlockPingback("verify_wallet_lock", "input_error");
    }

    @Override
    public void startDetector() {
        Logger2.log(tag, "startDetector");
        FreePassTimeManager.getInstance().startFreePassDetection();
    }

    @Override
    public void onResetLock() {
        PingbackHelper.sendRseatPingback("verify_wallet_lock", "reset_wallet_lock");
    }

}
