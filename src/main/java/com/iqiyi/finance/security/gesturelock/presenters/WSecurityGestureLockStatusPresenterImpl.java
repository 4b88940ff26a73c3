/*
 * Presenter for the lock switch in security settings. queryGestureLockStatus shows loading before
 * the base request. The reply hides loading and tells the view either the returned gesture status
 * or failure. It also supplies the stored password and sends open/close pingbacks.
 */
package com.iqiyi.finance.security.gesturelock.presenters;

import android.view.View;

import com.iqiyi.basefinance.QYBaseFinanceManager;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.security.gesturelock.contracts.ISecurityGestureLockContract;
import com.iqiyi.finance.security.gesturelock.contracts.ISecurityGestureLockInnerContract;
import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;
import com.iqiyi.finance.security.gesturelock.pingback.GestureLockPingbackHelper;
import com.iqiyi.finance.security.gesturelock.utils.GestureLockLocalStorageDelegate;

public class WSecurityGestureLockStatusPresenterImpl extends WGestureLockPresenterImpl implements ISecurityGestureLockInnerContract.IPresenter {

	/**
	 * Tag with this class's own name, used when logging set replies.
	 */
	private static final String logTag = WSecurityGestureLockStatusPresenterImpl.class.getSimpleName();

	private ISecurityGestureLockContract.IView view;

	public WSecurityGestureLockStatusPresenterImpl(ISecurityGestureLockContract.IView view) {
		this.view = view;
		view.setPresenter(this);
	}

	@Override
	public void queryGestureLockStatus() {
		// Loading is shown before the request, so the reply hook's dismissLoadingView has
		// something to hide on every path.
		view.showLoading();
		super.queryGestureLockStatus();
	}


	@Override
	public View.OnClickListener getClickListen() {
		return null;
	}

	@Override
	public boolean isSupportKeyBack() {
		return false;
	}

	@Override
	public void queryGestureLockStatusResponse(WQueryLockResultModel response) {
		view.dismissLoadingView();
		if (null != response) {
			// Null and missing password data both lead to setLockFailture. In both cases the base
			// class has already stored the lock as off.
			if (response.getGetGesturePasswordResponseDto() != null) {
				//查询返回的状态是有意义的
				view.setLockSuccess(response.getGetGesturePasswordResponseDto().getGesture_status());
			} else {
				view.setLockFailture();
			}
		} else {
			view.setLockFailture();
		}
	}

	@Override
	public void setGestureLockResponse(WGestureSetResultModel response) {
		// Set replies are only logged; the view is not updated.
		if (null != response) {
			DbLog.d(logTag, "setGestureLockResponse: " + response.code);
		}

	}

	@Override
	public String getGesturePassport() {
		// Reads the password saved by an earlier successful query or set, so it may be stale or
		// missing before any request has finished.
		return GestureLockLocalStorageDelegate.getGestureLockPwd(QYBaseFinanceManager.getInstance().getApplicationContext());
	}




	@Override
	public void toPingbackGestureLockSuccess() {
		// Click on open_wallet_lock on the security-setting page, with an empty v_fc.
		GestureLockPingbackHelper.toGestureLockClickEvent("", GestureLockPingbackHelper.WALLET_SECURITY_SETTING_PAGE, GestureLockPingbackHelper.OPEN_WALLET_LOCK_RSEAT);
	}

	@Override
	public void toPingbackGestureLockFailture() {
		// Click on close_wallet_lock on the security-setting page, with an empty v_fc.
		GestureLockPingbackHelper.toGestureLockClickEvent("", GestureLockPingbackHelper.WALLET_SECURITY_SETTING_PAGE, GestureLockPingbackHelper.CLOSE_WALLET_LOCK_RSEAT);
	}
}
