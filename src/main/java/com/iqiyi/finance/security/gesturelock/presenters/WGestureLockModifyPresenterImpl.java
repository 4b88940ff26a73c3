/*
 * Presenter for changing the gesture pattern. setGestureLockPassport always enables the lock with
 * the new pattern through the base request. The set reply closes the page only when it succeeds.
 * The other methods send verify-page pingbacks.
 */
package com.iqiyi.finance.security.gesturelock.presenters;

import com.iqiyi.finance.security.gesturelock.contracts.ISecurityGestureLockModifyContract;
import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;
import com.iqiyi.finance.security.gesturelock.pingback.GestureLockPingbackHelper;

public class WGestureLockModifyPresenterImpl extends WGestureLockPresenterImpl implements ISecurityGestureLockModifyContract.IPresenter {
	private ISecurityGestureLockModifyContract.IView view;

	public WGestureLockModifyPresenterImpl(ISecurityGestureLockModifyContract.IView view) {
		this.view = view;
		// The presenter registers itself on the view, so the view must not be null.
		view.setPresenter(this);
	}

	@Override
	public void setGestureLockPassport(String passport) {
		// Always sends status true (sent as 1), so changing the pattern also keeps the lock on.
		setGestureLockStatus(true, passport);
	}


	@Override
	public void toGesturePwdVerifyBlock() {
		// Click on to_verify in the input_error block of the verify page, with an empty v_fc.
		GestureLockPingbackHelper.toGestureLockBlockClickEvent("", GestureLockPingbackHelper.VERIFY_WALLET_LOCK_PAGE, GestureLockPingbackHelper.INPUT_ERROR_BLOCK, GestureLockPingbackHelper.TO_VERIFY_RSEAT);
	}

	@Override
	public void toGesturePwdCancelBlock() {
		GestureLockPingbackHelper.toGestureLockBlockClickEvent("", GestureLockPingbackHelper.VERIFY_WALLET_LOCK_PAGE, GestureLockPingbackHelper.INPUT_ERROR_BLOCK, GestureLockPingbackHelper.CANCEL_RSEAT);
	}

	@Override
	public void toPingbackForgetGesturePwdClick() {
		GestureLockPingbackHelper.toGestureLockClickEvent("", GestureLockPingbackHelper.VERIFY_WALLET_LOCK_PAGE, GestureLockPingbackHelper.RESET_WALLET_LOCK_RSEAT);
	}

	/**
	 * Intentionally empty; this screen sends no pay-password pingback.
	 */
	@Override
	public void toPingBackUsePayPwdPage() {

	}

	@Override
	public void toPingbackInputErrorBlock() {
		GestureLockPingbackHelper.toGestureLockBlockShow(GestureLockPingbackHelper.VERIFY_WALLET_LOCK_PAGE, GestureLockPingbackHelper.INPUT_ERROR_BLOCK);
	}

	@Override
	public void setGestureLockResponse(WGestureSetResultModel response) {
		// Only the success code shows the server's msg and finishes the page. A null reply
		// (network error) or a failure code does nothing, so the page stays open with no message.
		if (null != response && "SUC00000".equals(response.code)) {
			view.showToast(response.msg);
			view.finishPage();
		}
	}

	@Override
	public void queryGestureLockStatusResponse(WQueryLockResultModel response) {
		// Whatever the query outcome, this presenter only hides the loading view.
		view.dismissLoad();
	}
}
