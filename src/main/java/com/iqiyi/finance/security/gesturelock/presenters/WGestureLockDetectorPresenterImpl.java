/*
 * Presenter that ignores set-lock replies and passes lock-status query results to one optional
 * listener. If no listener has been set, query results are dropped.
 */
package com.iqiyi.finance.security.gesturelock.presenters;

import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;

public class WGestureLockDetectorPresenterImpl extends WGestureLockPresenterImpl {

	private WGestureStatusResultListener listener = null;

	@Override
	public void setGestureLockResponse(WGestureSetResultModel response) {

	}

	@Override
	public void queryGestureLockStatusResponse(WQueryLockResultModel o) {
		// A null result from a failed or unsuccessful query is passed on too, so the listener must
		// handle null.
		if (null != listener) {
			listener.onResult(o);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setListener(WGestureStatusResultListener listner) {
		this.listener = listner;
	}

	public interface WGestureStatusResultListener {
		public void onResult(WQueryLockResultModel response);
	}

}
