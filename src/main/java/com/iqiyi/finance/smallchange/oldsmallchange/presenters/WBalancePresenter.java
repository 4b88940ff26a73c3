/*
 * Presenter for the balance overview screen. getData builds a signed, encrypted parameter set,
 * requests the balance, and hands a successful model to view.updateView or an error message to
 * view.showDataError. Clicks are routed to back, recharge and withdraw. Recharge and withdraw open
 * balance controller pages and pass a JSON flag from the view telling whether the wallet password
 * is set.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.smallchange.oldsmallchange.contracts.IBalanceContract;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalanceModel;
import com.iqiyi.finance.smallchange.oldsmallchange.request.WBalanceRequestBuilder;
import com.iqiyi.finance.smallchange.oldsmallchange.utils.WBalanceJumpUtil;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.pay.finance.R;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WBalancePresenter implements View.OnClickListener, IBalanceContract.IPresenter {

	private Activity activity;
	private IBalanceContract.IView view;

	public WBalancePresenter(Activity activity, IBalanceContract.IView view) {
		this.activity = activity;
		this.view = view;
		this.view.setPresenter(this);
	}

	@Override
	public View.OnClickListener getClickListen() {
		return this;
	}

	@Override
	public boolean isSupportKeyBack() {
		// Returns false, unlike the pay and result presenters, which return true.
		return false;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Back closes the activity directly, with no confirmation dialog.
		if (i == R.id.phoneTopBack) {
			WUtitls.closeActivity(activity);

		} else if (i == R.id.p_w_recharge_tv) {
			toRechargePage();

		} else if (i == R.id.p_w_withdraw_tv) {
			toWithdrawPage();

		}
	}

	/**
	 * 获取零钱余额数据
	 *
	 */
	@Override
	public void getData() {
		// Without a network the error goes to the view rather than a toast, so the screen itself
		// shows the failure.
		if (!BaseCoreUtil.isNetAvailable(activity)) {
			view.showDataError(activity.getString(R.string.p_network_error));
			return;
		}
		//拿到数据
		String requestString = buildRequestParams();
		// 发请求
		if(!TextUtils.isEmpty(requestString)) {
			view.showLoading(); //显示loading
			WBalanceRequestBuilder.getMyBalanceReq(requestString).sendRequest(new INetworkCallback<WBalanceModel>() {
				@Override
				public void onResponse(WBalanceModel response) {
					handleBalanceResult(response);
				}

				@Override
				public void onErrorResponse(Exception throwable) {
					DbLog.e(throwable);
					view.showDataError("");
				}

				public void handleBalanceResult(WBalanceModel balanceModel) {
					if(balanceModel != null) {
						// Only code "SUC00000" counts as success here; unlike the pay flow, no
						// status field is checked.
						if("SUC00000".equals(balanceModel.code)) {
							view.updateView(balanceModel);
						}else {
							view.showDataError(balanceModel.msg); //suc, 但不是成功的返回 给出失败提示
						}
					} else {
						view.showDataError("");
					}
				}
			});
		}else {
			//构造数据出错, 给出提示
			view.showDataError("");
		}
	}

	/**
	 * 构建请求获取零钱余额所需的参数
	 * @return
	 */
	private String buildRequestParams() {
		// The sign is computed with MD5 over these four entries and a key, then added to the same
		// map, so it covers every field except itself.
		Map<String, String> params = new HashMap<>();
		params.put("authcookie", UserInfoTools.getUserAuthCookie());
		params.put("device_id", PayBaseInfoUtils.getQiyiId());
		params.put("version", "1.0.0");
		params.put("enc_response", "false");
		String sign = Md5Tools.md5Signature(params, "YOUR_SIGN_KEY");
		params.put("sign", sign);
		// The map is turned into JSON and encrypted; if the result is empty, getData shows an
		// error with empty text.
		return CryptoToolbox.encryptData(WJsonUtils.toJson(params));
	}

	/**
	 * 跳提现
	 */
	private void toWithdrawPage() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("is_wallet_pwd_set", view.getIsSetPwd());
			// Withdraw uses request code 1001 and recharge 1000; both pass {"is_wallet_pwd_set":
			// value} taken from the view.
			WBalanceJumpUtil.toBalanceControllerPages(activity, 1001, obj.toString());

		} catch (Exception e) {
			DbLog.e(e);
		}
	}

	/**
	 * 跳充值
	 */
	private void toRechargePage() {
		try {
			// Recharge sends a click pingback (rpage lq, rseat lqcz) before navigating; withdraw
			// sends none.
			PayPingbackHelper.add("t", "20").add("rpage", "lq").add("block", "pay_lq").add("rseat", "lqcz").send();
			JSONObject obj = new JSONObject();
			obj.put("is_wallet_pwd_set", view.getIsSetPwd());
			WBalanceJumpUtil.toBalanceControllerPages(activity, 1000, obj.toString());

		} catch (Exception e) {
			DbLog.e(e);
		}
	}
}
