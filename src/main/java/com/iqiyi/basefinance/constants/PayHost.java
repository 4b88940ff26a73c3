/*
 * Keeps the payment service host URLs as public static strings and records the environment passed
 * to setEnvironment, which getCurrentEnv hands back.
 */
package com.iqiyi.basefinance.constants;

import android.content.Context;

/**
 * 获取相关支付所需要的host地址
 *
 */
public class PayHost {

	private PayHost() {
	}

	/**
	 * Stores env for getCurrentEnv; context is not read and the host strings below are left as
	 * they are.
	 */
	public static void setEnvironment(Context context, @BuidEnvironment.config int env) {

		currentEnv = env;
		switch (currentEnv) {

			default:
				break;
		}
	}
	/**
	 * Static, so one value is shared by the whole process; it starts at 0, the DEBUG code, until
	 * setEnvironment is called.
	 */
	@BuidEnvironment.config
	private static int currentEnv;

	@BuidEnvironment.config
	public static int getCurrentEnv() {
		return currentEnv;
	}

	/**
	 * vip 支付、开通会员、查询接口
	 */
	public static String VIP_HOST_SECURE = "https://vip.pay.example/";

	/**
	 * 通用支付相关接口
	 */
	public static String COMMON_PAY_HOST_SECURE = "https://pay.example/";

	/**
	 * 钱包相关接口
	 */
	public static String WALLET_HOST = "https://wallet.example/";

	/**
	 * 钱包相关账户接口
	 */
	public static String WALLET_PASSPORT_HOST = "https://passport.example/";

	/**
	 * 理财接口
	 */
	public static String FINANCE_MANAGEMENT_HOST ="https://finance.example/";

	/**
	 * 钱包首页接口
	 */
	public static String FINANCE_WALLET_HOME_HOST = "https://mywallet.example/";

	/**
	 * 账户接口
	 */
	public static String ACCOUNT_HOST_SECURE = "https://account.example/";

	/**
	 * Like the hosts above, this field is public and not final, so any caller can repoint it at
	 * runtime and later readers see the new value.
	 */
	public static String IFACE_HOST = "https://iface.example/";

	public static String VIP_ACT_HOST = "https://act.vip.example/";

	public static String VIP_SERV_HOST = "https://serv.vip.example/";

}
