/*
 * Shared network logic for the gesture-lock presenters. setGestureLockStatus and
 * queryGestureLockStatus send requests through GestureLockApi. Replies with code "SUC00000" are
 * saved to GestureLockLocalStorageDelegate with the application context, and then the abstract
 * hooks setGestureLockResponse or queryGestureLockStatusResponse are called. Each subclass
 * implements these hooks to update its own view. On network errors and unsuccessful replies the
 * hooks receive null, so every subclass must handle null.
 */
package com.iqiyi.finance.security.gesturelock.presenters;

import android.view.View;

import com.iqiyi.basefinance.QYBaseFinanceManager;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.gesturelock.contracts.ISecurityGestureLockContract;
import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;
import gesture.lock.net.GestureLockApi;
import com.iqiyi.finance.security.gesturelock.utils.ErrorInputTimeManager;
import com.iqiyi.finance.security.gesturelock.utils.FreePassTimeManager;
import com.iqiyi.finance.security.gesturelock.utils.GestureLockLocalStorageDelegate;
import com.velreren.net.adapter.INetworkCallback;

public abstract class WGestureLockPresenterImpl implements ISecurityGestureLockContract.IPresenter {
	/**
	 * Tag for query logs; the set path logs under "TESTDEBUG".
	 */
	private static final String logTag = WGestureLockPresenterImpl.class.getSimpleName();

	/**
	 * Called with the parsed reply after any local save, whether it succeeded or failed, or with
	 * null on a network error.
	 */
	public abstract void setGestureLockResponse(WGestureSetResultModel response);

	/**
	 * Called with response.data after a successful query has been stored, or with null otherwise.
	 */
	public abstract void queryGestureLockStatusResponse(WQueryLockResultModel response);

	@Override
	public void setGestureLockStatus(boolean gestureLockStatus, String gesturePassWord) {
		// Maps true to 1 and false to 2; for example, enabling the lock sends lockStatus 1.
		int lockStatus = gestureLockStatus ? 1 : 2;
		DbLog.d("TESTDEBUG", "lockStatus: " + lockStatus);
		GestureLockApi.setGestureLockStatus(lockStatus, gesturePassWord)
				.sendRequest(new INetworkCallback<WGestureSetResultModel>() {
					@Override
					public void onResponse(WGestureSetResultModel response) {
						onSetResult(response);
					}

					@Override
					public void onErrorResponse(Exception arg0) {
						// No local state changes on a network error; the subclass only gets null.
						WGestureLockPresenterImpl.this.setGestureLockResponse(null);
						DbLog.d("TESTDEBUG", "onErrorResponse stored");
					}

					public void onSetResult(WGestureSetResultModel response) {
						// Only a success reply is saved. The password is written only when it is
						// non-empty, so a reply without one keeps the stored password, while the
						// status is always written.
						if (null != response && "SUC00000".equals(response.code)) {
							DbLog.d("TESTDEBUG", "setGestureLockStatus stored gesture status: " + response.getGestureStatus());
							if (!BaseCoreUtil.isEmpty(response.getGesturePassword())) {
								GestureLockLocalStorageDelegate.saveGestureLockPwd(QYBaseFinanceManager.getInstance().getApplicationContext(), response.getGesturePassword());
							}
							GestureLockLocalStorageDelegate.saveGestureLocktatus(QYBaseFinanceManager.getInstance().getApplicationContext(), response.getGestureStatus());
						}
						// Runs after saving, so a subclass that reads storage inside the hook sees
						// the new values.
						WGestureLockPresenterImpl.this.setGestureLockResponse(response);
					}
				});
	}

	@Override
	public void queryGestureLockStatus() {
		GestureLockApi.queryWalletProperties(QYBaseFinanceManager.getInstance().getApplicationContext())
				.sendRequest(new INetworkCallback<FinanceBaseResponse<WQueryLockResultModel>>() {
					@Override
					public void onResponse(FinanceBaseResponse<WQueryLockResultModel> response) {
						onQueryResult(response);
					}

					@Override
					public void onErrorResponse(Exception arg0) {
						DbLog.d(logTag, "onErrorResponse");
						// Unlike an unsuccessful reply, a network error leaves the stored lock
						// status unchanged.
						WGestureLockPresenterImpl.this.queryGestureLockStatusResponse(null);
					}

					public void onQueryResult(FinanceBaseResponse<WQueryLockResultModel> response) {
						// Needs both the success code and a non-null data body; otherwise the else
						// branch marks the lock off.
						if (null != response && "SUC00000".equals(response.code) && response.data != null) {
							DbLog.d(logTag, "Query stored");
							WQueryLockResultModel model = response.data;
							WQueryLockResultModel.GetGesturePasswordResponseDtoBean gesturePasswordResponseDto = model.getGetGesturePasswordResponseDto();
							// When password data is present, all five values are stored before the
							// time managers are updated.
							if (gesturePasswordResponseDto != null) {
								GestureLockLocalStorageDelegate.saveGestureLockPwd(QYBaseFinanceManager.getInstance().getApplicationContext(), gesturePasswordResponseDto.getGesture_password());
								GestureLockLocalStorageDelegate.saveGestureLocktatus(QYBaseFinanceManager.getInstance().getApplicationContext(), gesturePasswordResponseDto.getGesture_status());
								GestureLockLocalStorageDelegate.saveMaxErrorCount(QYBaseFinanceManager.getInstance().getApplicationContext(), gesturePasswordResponseDto.getMax_error_count());
								GestureLockLocalStorageDelegate.saveUnvalidTime(QYBaseFinanceManager.getInstance().getApplicationContext(), gesturePasswordResponseDto.getMax_unvalid_time());
								GestureLockLocalStorageDelegate.saveMaxErrorTime(QYBaseFinanceManager.getInstance().getApplicationContext(), gesturePasswordResponseDto.getMax_error_time());
								// The limit strings are parsed with Integer.valueOf, so "30" sets
								// a gap of 30 and a non-numeric value throws
								// NumberFormatException. Empty values skip the update and keep the
								// manager's current gap.
								if (!BaseCoreUtil.isEmpty(gesturePasswordResponseDto.getMax_error_time())) {
									DbLog.d(logTag, "response.getMaxErrorTime(): " + gesturePasswordResponseDto.getMax_error_time());
									ErrorInputTimeManager.getInstance().setTimeGap(Integer.valueOf(gesturePasswordResponseDto.getMax_error_time()));
								}
								if (!BaseCoreUtil.isEmpty(gesturePasswordResponseDto.getMax_unvalid_time())) {
									DbLog.d(logTag, "response.getMaxUnvalidTime(): " + gesturePasswordResponseDto.getMax_unvalid_time());
									FreePassTimeManager.getInstance().setTimeGap(Integer.valueOf(gesturePasswordResponseDto.getMax_unvalid_time()));
								}
							} else {
								// A successful reply without password data is treated as the lock
								// being off.
								DbLog.d(logTag, "Query stored lock close");
								GestureLockLocalStorageDelegate.saveGestureLocktatus(QYBaseFinanceManager.getInstance().getApplicationContext(), false);
							}
							// Wallet properties are stored separately from the password branch,
							// each converted to a string with String.valueOf.
							WQueryLockResultModel.GetWalletPropertiesResponseDtoBean getWalletPropertiesResponseDto = model.getGetWalletPropertiesResponseDto();
							if (getWalletPropertiesResponseDto != null) {
								GestureLockLocalStorageDelegate.saveWalletMasterDeviceStatus(QYBaseFinanceManager.getInstance().getApplicationContext(), String.valueOf(getWalletPropertiesResponseDto.getWallet_master_device_status()));
								GestureLockLocalStorageDelegate.saveMasterDeviceStatus(QYBaseFinanceManager.getInstance().getApplicationContext(), String.valueOf(getWalletPropertiesResponseDto.getMaster_device_status()));
								GestureLockLocalStorageDelegate.saveMasterDeviceSetting(QYBaseFinanceManager.getInstance().getApplicationContext(), String.valueOf(getWalletPropertiesResponseDto.getMaster_device_setting()));
							}
							// The hook gets the data model only after everything above has been
							// stored.
							WGestureLockPresenterImpl.this.queryGestureLockStatusResponse(response.data);
						} else {
							DbLog.d(logTag, "Query stored lock close");
							// A failure code or missing data also stores the lock as off before
							// passing null.
							GestureLockLocalStorageDelegate.saveGestureLocktatus(QYBaseFinanceManager.getInstance().getApplicationContext(), false);
							WGestureLockPresenterImpl.this.queryGestureLockStatusResponse(null);
						}
					}
				});
	}

	/**
	 * Default with no click handling; subclasses may override it.
	 */
	@Override
	public View.OnClickListener getClickListen() {
		return null;
	}

	/**
	 * By default the back key is not supported.
	 */
	@Override
	public boolean isSupportKeyBack() {
		return false;
	}
}
