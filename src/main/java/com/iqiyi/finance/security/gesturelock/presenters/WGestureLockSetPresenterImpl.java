/*
 * Presenter for setting a new gesture pattern. setGestureLockPassport enables the lock with the
 * pattern through the base request. The reply hook shows a success or failure toast, and marks the
 * result OK only on success. Query results are ignored.
 */
package com.iqiyi.finance.security.gesturelock.presenters;

import android.view.View;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.gesturelock.contracts.ISecurityGestureLockSetContract;
import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;
import com.iqiyi.finance.security.gesturelock.pingback.GestureLockPingbackHelper;

public class WGestureLockSetPresenterImpl extends WGestureLockPresenterImpl implements ISecurityGestureLockSetContract.IPresenter {

	/**
	 * Uses the base class name, so this class's logs appear under the WGestureLockPresenterImpl
	 * tag.
	 */
	private static final String logTag2 = WGestureLockPresenterImpl.class.getSimpleName();
	private ISecurityGestureLockSetContract.IView view;

	public WGestureLockSetPresenterImpl(ISecurityGestureLockSetContract.IView view) {
		this.view = view;
		view.setPresenter(this);
	}

	@Override
	public View.OnClickListener getClickListen() {
		return null;
	}

	@Override
	public boolean isSupportKeyBack() {
		return false;
	}

	/**
	 * Intentionally empty; this screen does not react to status queries.
	 */
	@Override
	public void queryGestureLockStatusResponse(WQueryLockResultModel response) {
	}

	@Override
	public void setGestureLockResponse(WGestureSetResultModel response) {
		// A null reply (network error) and a non-success code both show the same failure toast.
		// Only "SUC00000" calls setResultOk.
		if (response == null) {
			view.showToast(R.string.p_w_modify_gesture_lock_set_fail);
		} else if ("SUC00000".equals(response.code)) {
			view.showToast(R.string.p_w_modify_gesture_lock_set_success);
			view.setResultOk();
		} else {
			view.showToast(R.string.p_w_modify_gesture_lock_set_fail);
		}
	}

	@Override
	public void setGestureLockPassport(String passport) {
		// Always sends status true (sent as 1), so setting a pattern turns the lock on.
		super.setGestureLockStatus(true, passport);
	}


	@Override
	public void toPingBackGestureSetPage(String vFc) {
		DbLog.d(logTag2, " GestureLockPingbackHelper.toGestureLockPageShow: " + vFc);
		// Page-show pingback for the set page, using the caller's v_fc.
		GestureLockPingbackHelper.toGestureLockPageShow(vFc, GestureLockPingbackHelper.SET_WALLET_LOCK_PAGE);
	}
}
