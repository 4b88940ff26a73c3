/*
 * Two network helpers: one classifies the active connection into a small integer code using
 * ConnectivityManager and TelephonyManager constants, the other posts pingback text over HTTP and
 * reports whether it succeeded.
 */
package push.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.iqiyi.hcim.utils.http.HttpUtils;

import push.log.PushLogger;

public class NetUtils {

	public static int getNetworkType(Context pContext) {
		// 1: wifi, 2: 3g, 3: lte, 4: 2g or others, 5: ethernet
		if (null != pContext) {
			ConnectivityManager manager = (ConnectivityManager) pContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != manager) {
				NetworkInfo info = manager.getActiveNetworkInfo();
				// No active network, such as when offline, gets the same code 4 as 2G.
				if (info == null) {
					PushLogger.logTaggedDebug("NetUtils", "networkInfo == null return GPRS type");
					return 4;
				}

				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					return 1;
				}
				
				// Wi-Fi and ethernet are checked by connection type first; only other connections
				// reach the mobile subtype switch.
				if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
					return 5;
				}
				
				int networkType = info.getSubtype();
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return 4;
				case TelephonyManager.NETWORK_TYPE_LTE:
					return 3;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return 2;
				// Any subtype not listed above is treated as code 4.
				default:
					return 4;
				}				
			}
		}
		// A null context or a missing ConnectivityManager also yields 4.
		return 4;
	}

	public static boolean uploadPingback(String pingbackContent) {
		// Null or empty content returns true without sending any request.
		if (pingbackContent == null || pingbackContent.isEmpty()) {
			return true;
		}
		
		try {
			Bundle bundle = new Bundle();
			// The content is sent as the form field msg; only HTTP status 200 counts as success.
			bundle.putString("msg", pingbackContent);
			int code = HttpUtils.doPostRequestCode("http://pingback.example/v5/ypt/kepler", bundle);
			PushLogger.logDefault("NetUtils uploadPingback, code: " + code);
			return code == 200;
		} catch (Throwable e) {
			PushLogger.logTaggedError("NetUtils uploadPingback", e.getMessage());
		}
		return false;
	}
}
