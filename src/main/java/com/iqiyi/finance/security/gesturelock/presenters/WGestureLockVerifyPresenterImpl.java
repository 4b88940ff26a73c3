/*
 * Presenter for the gesture verify screen. It sends pingbacks for verify-page views and clicks and
 * starts detection on FreePassTimeManager. On query replies it only hides the loading view, and it
 * ignores set replies.
 */
package com.iqiyi.finance.security.gesturelock.presenters;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.security.gesturelock.contracts.ISecurityGestureLockVerifyContract;
import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;
import com.iqiyi.finance.security.gesturelock.pingback.GestureLockPingbackHelper;
import com.iqiyi.finance.security.gesturelock.utils.FreePassTimeManager;

/**
 * 验证界面
 */
public class WGestureLockVerifyPresenterImpl extends WGestureLockPresenterImpl implements ISecurityGestureLockVerifyContract.IPresenter {

	/**
	 * Uses the base class name, so logs appear under the WGestureLockPresenterImpl tag.
	 */
	private static final String logTag3 = WGestureLockPresenterImpl.class.getSimpleName();

	private ISecurityGestureLockVerifyContract.IView view;


	public WGestureLockVerifyPresenterImpl(ISecurityGestureLockVerifyContract.IView view) {
		this.view = view;
		view.setPresenter(this);
	}

	/**
	 * Intentionally empty; verifying never sets the lock.
	 */
	@Override
	public void setGestureLockResponse(WGestureSetResultModel response) {

	}

	@Override
	public void queryGestureLockStatusResponse(WQueryLockResultModel response) {
		// Runs for both a result and null, so loading is always hidden.
		view.dismissLoad();
	}

	/**
	 * gesture detector start
	 */
	@Override
	public void startDetector() {
		DbLog.d(logTag3,"startDetector");
		// Detection runs on the shared FreePassTimeManager singleton, whose time gap the base
		// query sets from max_unvalid_time.
		FreePassTimeManager.getInstance().startDetection();
	}

	@Override
	public void toGesturePwdVerifyBlock() {
		// Click on to_verify in the input_error block, with an empty v_fc.
		GestureLockPingbackHelper.toGestureLockBlockClickEvent("", GestureLockPingbackHelper.VERIFY_WALLET_LOCK_PAGE, GestureLockPingbackHelper.INPUT_ERROR_BLOCK, GestureLockPingbackHelper.TO_VERIFY_RSEAT);
	}

	@Override
	public void toPingbackInputErrorBlock() {
		// Block-show event when the input_error block appears on the verify page.
		GestureLockPingbackHelper.toGestureLockBlockShow(GestureLockPingbackHelper.VERIFY_WALLET_LOCK_PAGE, GestureLockPingbackHelper.INPUT_ERROR_BLOCK);
	}

	@Override
	public void toGesturePwdCancelBlock() {
		GestureLockPingbackHelper.toGestureLockBlockClickEvent("", GestureLockPingbackHelper.VERIFY_WALLET_LOCK_PAGE, GestureLockPingbackHelper.INPUT_ERROR_BLOCK, GestureLockPingbackHelper.CANCEL_RSEAT);
	}

	@Override
	public void toPingBackUsePayPwdPage() {
		// Uses the fixed entering_wallet v_fc on the pay-password page; the modify presenter's
		// version of this method is empty.
		GestureLockPingbackHelper.toGestureLockPageShow(GestureLockPingbackHelper.ENTERING_WALLET_VFC, GestureLockPingbackHelper.INPUT_PAY_PASS_PAGE);
	}

	@Override
	public void toPingBackEnterVerifyGesturePage() {
		// Same page-show event as toPingBackVerifyPage, but with an empty v_fc.
		GestureLockPingbackHelper.toGestureLockPageShow("", GestureLockPingbackHelper.VERIFY_WALLET_LOCK_PAGE);
	}

	@Override
	public void toPingBackVerifyPage(String vFc) {
		GestureLockPingbackHelper.toGestureLockPageShow(vFc, GestureLockPingbackHelper.VERIFY_WALLET_LOCK_PAGE);
	}

	@Override
	public void toPingBackForGetGpwdLink() {
		// Two-argument overload, so the click carries only page and position, with no block or
		// v_fc.
		GestureLockPingbackHelper.toGestureLockBlockClickEvent(GestureLockPingbackHelper.VERIFY_WALLET_LOCK_PAGE, GestureLockPingbackHelper.RESET_WALLET_LOCK_RSEAT);
	}
}
