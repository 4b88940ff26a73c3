/*
 * Classifies the active network connection three ways: a coarse int type, an int code per radio
 * technology, and a display string such as the Wi-Fi SSID or "3G". Each classifier queries the
 * system services afresh, so results reflect the moment of the call and nothing is cached. A
 * separate boolean preference about mobile data use is stored and read through PPPrefHelper under
 * one shared key.
 */
package com.renvaza.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iqiyi.hcim.utils.L;

public class NetTypeUtils {

	/**
	 * Coarse codes returned by GetNetType; UNKNOW marks a connected network that is neither Wi-Fi,
	 * mobile nor Ethernet.
	 */
	public static final int NET_TYPE_NONE = 0;
	public static final int NET_TYPE_WIFI = 1;
	public static final int NET_TYPE_MOBILE = 2;
	public static final int NET_TYPE_ETHERNET = 3;
	public static final int NET_TYPE_UNKNOW = -1;

	/**
	 * Codes returned by getNetDetailType use this class's own numbering, not TelephonyManager's
	 * NETWORK_TYPE values: GPRS is 3 here but 1 there.
	 */
	public static int NET_SUB_TYPE_NONE = 0;
	public static int NET_SUB_TYPE_WIFI = 1;
	public static int NET_SUB_TYPE_GPRS = 3;
	public static int NET_SUB_TYPE_EDGE = 4;
	public static int NET_SUB_TYPE_CDMA = 5;
	public static int NET_SUB_TYPE_1xRTT = 6;
	public static int NET_SUB_TYPE_IDEN = 7;
	public static int NET_SUB_TYPE_UMTS = 8;
	public static int NET_SUB_TYPE_EVDO_0 = 9;
	public static int NET_SUB_TYPE_EVDO_A = 10;
	public static int NET_SUB_TYPE_HSDPA = 11;
	public static int NET_SUB_TYPE_HSUPA = 12;
	public static int NET_SUB_TYPE_HSPA = 13;
	public static int NET_SUB_TYPE_EVDO_B = 14;
	public static int NET_SUB_TYPE_EHRPD = 15;
	public static int NET_SUB_TYPE_HSPAP = 16;
	public static int NET_SUB_TYPE_LTE = 17;
	// 按子类型名称识别的3G制式
	public static int NET_SUB_TYPE_TDSCDMA = 18;
	public static int NET_SUB_TYPE_WCDMA = 19;
	public static int NET_SUB_TYPE_CDMA2000 = 20;
	// 未知网络类型
	public static int NET_SUB_TYPE_UNKNOW = -1;

	/**
	 * Returns NET_TYPE_NONE when there is no active network or it is not connected.
	 */
	public static int GetNetType(Context context) {
		int iNetType = NET_TYPE_NONE;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.isConnected()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					iNetType = NET_TYPE_WIFI;
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					iNetType = NET_TYPE_MOBILE;
				} else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
					iNetType = NET_TYPE_ETHERNET;
				} else {
					iNetType = NET_TYPE_UNKNOW;
				}
			} else {
				iNetType = NET_TYPE_NONE;
			}
		} else {
			iNetType = NET_TYPE_NONE;
		}
		return iNetType;
	}

	/**
	 * Reads the flag written by savePermanentMobileDataInfo and returns false when it was never
	 * saved.
	 */
	public static boolean getMobileDataAccessible(Context context) {
		return PPPrefHelper.getBoolean(context, "usePermanentMobileData", false);
	}

	/**
	 * 
	 * @param context
	 * @return WiFi时返回SSID，否则为 None, 2G, 3G, 4G, Ethernet, Unknow
	 */
	public static String getNetDetail(Context context) {
		// The result depends on two separate lookups of the active network, one inside GetNetType
		// and one below, which can disagree if the connection changes between them.
		String iNetDetail = "";
		int type = GetNetType(context);
		if (type == NET_TYPE_WIFI) {
			iNetDetail = getSSID(context);
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// Starts as "None" when there is no active network and as "Unknow" when one exists but
			// is disconnected or of another type; the branches below overwrite it only for
			// Ethernet and mobile.
			if (info == null) {
				iNetDetail = "None";
			} else {
				iNetDetail = "Unknow";
			}
			if (info != null && info.isConnected()) {
				if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
					iNetDetail = "Ethernet";
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					String telephonyManager = info.getSubtypeName();
					// Switches on the raw TelephonyManager subtype numbers named in the trailing
					// comments; for example, subtype 13 (LTE) gives "4G" and 7 (1xRTT) gives "2G".
					switch (info.getSubtype()) {
					case 1:// NETWORK_TYPE_GPRS
						iNetDetail = "2G";
						break;
					case 2:// NETWORK_TYPE_EDGE
						iNetDetail = "2G";
						break;
					case 3:// NETWORK_TYPE_UMTS
						iNetDetail = "3G";
						break;
					case 4:// NETWORK_TYPE_CDMA
						iNetDetail = "2G";
						break;
					case 5:// NETWORK_TYPE_EVDO_0
						iNetDetail = "3G";
						break;
					case 6:// NETWORK_TYPE_EVDO_A
						iNetDetail = "3G";
						break;
					case 7:// NETWORK_TYPE_1xRTT
						iNetDetail = "2G";
						break;
					case 8:// NETWORK_TYPE_HSDPA
						iNetDetail = "3G";
						break;
					case 9:// NETWORK_TYPE_HSUPA
						iNetDetail = "3G";
						break;
					case 10:// NETWORK_TYPE_HSPA
						iNetDetail = "3G";
						break;
					case 11:// NETWORK_TYPE_IDEN
						iNetDetail = "2G";
						break;
					case 12:// NETWORK_TYPE_EVDO_B
						iNetDetail = "3G";
						break;
					case 13:// NETWORK_TYPE_LTE
						iNetDetail = "4G";
						break;
					case 14:// NETWORK_TYPE_EHRPD
						iNetDetail = "3G";
						break;
					case 15:// NETWORK_TYPE_HSPAP
						iNetDetail = "3G";
						break;
					// Any other subtype number lands here, and the name match ignores case, so a
					// subtype name of "wcdma" still gives "3G".
					default:
						// 按子类型名称识别3G制式
						if (telephonyManager.equalsIgnoreCase("TD-SCDMA")
								|| telephonyManager.equalsIgnoreCase("WCDMA")
								|| telephonyManager.equalsIgnoreCase("CDMA2000")) {
							iNetDetail = "3G";
						} else {
							iNetDetail = "Unknow";
						}
						break;
					}
				}
			}
		}
		L.d("Network Detail : [" + iNetDetail + "].");
		return iNetDetail;
	}

	/**
	 * A null ConnectivityManager, no active network or a disconnected one all return NONE. A
	 * connected type other than Wi-Fi or mobile, such as Ethernet, also ends with NONE.
	 */
	public static int getNetDetailType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return NET_SUB_TYPE_NONE;
		}

		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null) {
			return NET_SUB_TYPE_NONE;
		}

		if (info.isConnected() == false) {
			return NET_SUB_TYPE_NONE;
		}

		int iNetDetailType = NET_SUB_TYPE_NONE;
		L.d("network typename:" + info.getTypeName());
		L.d("network extrainfo:" + info.getExtraInfo());
		L.d("network subtypeName:" + info.getSubtypeName());
		L.d("network state:" + info.getState().name());
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			iNetDetailType = NET_SUB_TYPE_WIFI;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Maps TelephonyManager's subtype constants one-to-one onto this class's codes; for
			// example, NETWORK_TYPE_LTE gives 17.
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				iNetDetailType = NET_SUB_TYPE_GPRS;
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				iNetDetailType = NET_SUB_TYPE_EDGE;
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				iNetDetailType = NET_SUB_TYPE_CDMA;
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				iNetDetailType = NET_SUB_TYPE_1xRTT;
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				iNetDetailType = NET_SUB_TYPE_IDEN;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				iNetDetailType = NET_SUB_TYPE_UMTS;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				iNetDetailType = NET_SUB_TYPE_EVDO_0;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				iNetDetailType = NET_SUB_TYPE_EVDO_A;
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				iNetDetailType = NET_SUB_TYPE_HSDPA;
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				iNetDetailType = NET_SUB_TYPE_HSUPA;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				iNetDetailType = NET_SUB_TYPE_HSPA;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				iNetDetailType = NET_SUB_TYPE_EVDO_B;
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				iNetDetailType = NET_SUB_TYPE_EHRPD;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				iNetDetailType = NET_SUB_TYPE_HSPAP;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				iNetDetailType = NET_SUB_TYPE_LTE;
				break;
			// For example, a subtype name of "TD-SCDMA" gives 18, and any name outside the three
			// gives -1.
			default:
				// 按子类型名称识别三种3G制式
				if (info.getSubtypeName().equalsIgnoreCase("TD-SCDMA")) {
					iNetDetailType = NET_SUB_TYPE_TDSCDMA;
				} else if (info.getSubtypeName().equalsIgnoreCase("WCDMA")) {
					iNetDetailType = NET_SUB_TYPE_WCDMA;
				} else if (info.getSubtypeName().equalsIgnoreCase("CDMA2000")) {
					iNetDetailType = NET_SUB_TYPE_CDMA2000;
				} else {
					iNetDetailType = NET_SUB_TYPE_UNKNOW;
				}
				break;
			}
		}
		return iNetDetailType;
	}

	/**
	 * Returns the SSID as WifiManager reports it, which may include surrounding quotes; a null or
	 * empty SSID becomes "".
	 */
	public static String getSSID(Context context) {
		WifiManager wmr = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo = wmr.getConnectionInfo();
		String strSSID = winfo.getSSID();
		if (TextUtils.isEmpty(strSSID))
			strSSID = "";
		return strSSID;
	}

	/**
	 * Returns the active network's extra info only when it is a connected Wi-Fi network, and null
	 * otherwise, including when no ConnectivityManager is available.
	 */
	public static String getWifiExtraName(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null) {
				if (info.isConnected()) {
					L.d("network extrainfo:" + info.getExtraInfo());
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						return info.getExtraInfo();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Stores the given value under the same key that getMobileDataAccessible reads, and commit()
	 * writes it synchronously.
	 */
	public static void savePermanentMobileDataInfo(Context context,
			boolean isForbidden) {
		PPPrefHelper.putBoolean(context, "usePermanentMobileData", isForbidden);
	}
}
