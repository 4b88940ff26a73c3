/*
 * Moves this process's traffic onto the cellular network while WiFi is active, and sends HTTP
 * requests over cellular. getNetworkType classifies the active connection and stores in the static
 * hipriUsed flag whether WiFi is active with mobile data enabled and CHANGE_NETWORK_STATE granted;
 * switchToGprs and resetNetwork call it first and then branch on isHipriUsed. From API 21 the code
 * registers a cellular NetworkRequest and binds the process to the Network it delivers; below that
 * it starts the HIPRI feature by reflection, polls its state and requests a route to one host.
 * State lives in static fields, and connectivityManager is set only by initConnectivityManager,
 * which switchToGprs and switchToMobileRequest call themselves while requestNetwork and
 * resetNetwork rely on an earlier call.
 */
package com.cmcc.tuibida.common;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkSwitcher {
	
	/**
	 * Values returned by getSimType; 0 means the operator code was null or matched none of the
	 * listed codes.
	 */
	public static int CMCC_SIM_TYPE = 11;// 中国移动SIM卡类型
	public static int UNICOM_SIM_TYPE = 12;// 中国联通SIM卡类型
	public static int TELECOM_SIM_TYPE = 13;// 中国电信SIM卡类型
	
	/**
	 * Null until initConnectivityManager runs.
	 */
	public static ConnectivityManager connectivityManager;// 网络管理器
	/**
	 * Cellular network delivered to gprsCallback; cleared by releaseGprsRequest, or by onLost when
	 * the same network is lost.
	 */
	private static Network network;
	/**
	 * Kept so releaseGprsRequest can unregister the callback that switchToGprs registered.
	 */
	private static ConnectivityManager.NetworkCallback gprsCallback;
	/**
	 * Last response body fetched by switchToMobileRequest, which also sends it to the Handler.
	 */
	private static String result = "";
	/**
	 * switchToGprs polls this while waiting for onAvailable, which sets it from the callback's
	 * thread.
	 */
	private static boolean switchedFlag = false;// 是否已切换到数据网络
	/**
	 * Written only by getNetworkType, and true only when the permission check also passed.
	 */
	public static boolean hipriUsed = false;// WiFi连接时移动数据是否可用
	
	/**
	 * 获取sim卡类型
	 * 
	 * @param cxt
	 * @return
	 */
	public static int getSimType(Context cxt) {
		TelephonyManager telephonyManager;
		int simType = 0;
		telephonyManager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
		// A code that matches none of the branches below yields 0.
		String imsi = telephonyManager.getSimOperator();
		if (imsi == null) {
			return simType;
		}

		// For example "46001" yields UNICOM_SIM_TYPE (12), and both "46000" and "46002" yield
		// CMCC_SIM_TYPE (11).
		if (imsi.equals("46000") || imsi.equals("46002")) {
			simType = CMCC_SIM_TYPE;
		} else if (imsi.equals("46001")) {
			simType = UNICOM_SIM_TYPE;
		} else if (imsi.equals("46003")) {
			simType = TELECOM_SIM_TYPE;
		}
		return simType;
	}
	
	private static int getNetworkType(Context cxt) {
		ConnectivityManager connMan;
		// Result codes: -1 means no usable network or an exception, 2 means WiFi without usable
		// data, 3 means mobile, 4 means WiFi with data enabled and the permission granted. On -1
		// or another network type, hipriUsed keeps its previous value.
		int nType = -1;
		try {
			connMan = (ConnectivityManager) cxt.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo internetInfo = connMan.getActiveNetworkInfo();
			if (internetInfo == null || !internetInfo.isAvailable()) {
				return nType;
			} else {
				int nWiFi = internetInfo.getType();
				if (nWiFi == ConnectivityManager.TYPE_WIFI) {
					if (isMobileDataEnabled(connMan)
							&& CommonUtils2.hasPermissions(cxt, new String[]{Manifest.permission.CHANGE_NETWORK_STATE})) {
						nType = 4;
						hipriUsed = true;
					} else {
						nType = 2;
						hipriUsed = false;
					}
				} else if (nWiFi == ConnectivityManager.TYPE_MOBILE) {
					nType = 3;
					hipriUsed = false;
				}
			}
		} catch (Exception e) {
			Log.e("NetChangeUtil", e.toString());
		}
		return nType;
	}
	
	public static void setNetwork(Network network) {
		NetworkSwitcher.network = network;
	}
	
	private static void releaseGprsRequest() {
		// An unregister failure is only logged, so both fields are still cleared afterwards.
		// connectivityManager is set whenever gprsCallback is non-null, because switchToGprs
		// initializes the manager before registering the callback.
		if (gprsCallback != null) {
			try {
				connectivityManager.unregisterNetworkCallback(gprsCallback);
			} catch (Exception e) {
				Log.d("NetChangeUtil", "unregister callback failed");
			}
			gprsCallback = null;
		}
		network = null;
	}
	
	public static void initConnectivityManager(Context cxt) {
		connectivityManager = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * 从url中提取主机名
	 * 
	 * @param url
	 * @return
	 */
	public static String extractHost(String url) {
		int p = 0;

		p = url.indexOf("://");
		if (p > 0)
			url = url.substring(p + 3);

		p = url.indexOf(':');
		if (p >= 0)
			url = url.substring(0, p);

		p = url.indexOf('/');
		if (p >= 0)
			url = url.substring(0, p);

		p = url.indexOf('?');
		if (p >= 0)
			url = url.substring(0, p);

		return url;
	}
	
	public static void resetNetwork(Context cxt) {
		Log.d("NetChangeUtil", "resetNetwork.");
		// This call refreshes hipriUsed, which alone decides whether to unbind; switchedFlag is
		// not consulted.
		int netType = getNetworkType(cxt);
		int simType = getSimType(cxt);
		String phoneBrand = Build.BRAND;
		Log.e("NetChangeUtil", "brand=" + phoneBrand);
		Log.d("NetChangeUtil", "networkType=" + netType);
		Log.d("NetChangeUtil", "simType=" + simType);
		
		if ("OPPO".equalsIgnoreCase(phoneBrand)) {
			// do nothing
		}
		// 直接决定网络连接走向
		if (isHipriUsed()) {
			// Passing null to bindProcessToNetwork (API 23+) or setProcessDefaultNetwork (API
			// 21–22) returns the process to the system default network.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					connectivityManager.bindProcessToNetwork(null);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					connectivityManager.setProcessDefaultNetwork(null);
				}
			}
		}
		
		releaseGprsRequest();
		// 当前不处于已切换流量的状态
		switchedFlag = false;
	}
	
	/**
	 * 请求使用数据流量并且设置为主动使用
	 * 
	 * @param networkCallback
	 */
	public static void requestNetwork(final ConnectivityManager.NetworkCallback networkCallback) {
		// Below API 21 nothing happens. If building or registering the request throws, the
		// callback's onAvailable runs at once on the calling thread with a null network.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				NetworkRequest.Builder builder = null;
				builder = new NetworkRequest.Builder();
				// 设置可以访问互联网
				builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
				// 设置使用蜂窝网络
				builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

				NetworkRequest request = builder.build();
				connectivityManager.requestNetwork(request, networkCallback);
			} catch (Exception e) {
				networkCallback.onAvailable(null);
			}
		}
	}
	
	/**
	 * 将ip地址转换为int类型
	 * @param ip
	 * @return
	 */
	public static int ipToInt(String ip) {
		int address = -1;  
        InetAddress inetAddress = null;  
        try {  
            inetAddress = InetAddress.getByName(ip);  
        } catch (UnknownHostException e) {
            return address;
        }  
        byte[] addressByte = inetAddress.getAddress();  
        address = ((addressByte[3] & 0xFF) << 24) | ((addressByte[2] & 0xFF) << 16) | ((addressByte[1] & 0xFF) << 8)  
                | (addressByte[0] & 0xFF);  
        return address;  
	}
	
	/**
	 * 切换到蜂窝网络
	 */
	public static void switchToGprs(Context cxt) {
		// Only acts when the last getNetworkType call found WiFi plus usable mobile data. The
		// cellular network is cached in the static field and reused on later calls. resetNetwork
		// clears it.
		Log.d("NetChangeUtil", "switchToGprs.");
		// Only this call's side effect on hipriUsed matters here; netType and simType are only
		// logged.
		int netType = getNetworkType(cxt);
		int simType = getSimType(cxt);
		String phoneBrand = Build.BRAND;
		Log.d("NetChangeUtil", "brand=" + phoneBrand);
		Log.d("NetChangeUtil", "networkType=" + netType);
		Log.d("NetChangeUtil", "simType=" + simType);
		
		if ("OPPO".equalsIgnoreCase(phoneBrand)) {
			// do nothing
		}
		if (isHipriUsed()) {
			Log.d("NetChangeUtil", "PhoneUtil.isDataWiFiOn() is true.");
			// 直接决定网络连接走向
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Log.d("NetChangeUtil", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP");
				initConnectivityManager(cxt);
				// With no cached network a new cellular request is made; otherwise the cached
				// network is rebound below with no new request.
				if (network == null) {
					Log.d("NetChangeUtil", "doRequest 111.");
					
					// Drops any earlier callback before gprsCallback is replaced.
					releaseGprsRequest();
					NetworkSwitcher.switchedFlag = false;
					gprsCallback = new ConnectivityManager.NetworkCallback() {
						@Override
						public void onAvailable(Network network) {
							NetworkSwitcher.setNetwork(network);
							Log.d("NetChangeUtil", "onAvailable: ");
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								Log.d("NetChangeUtil", "network" + network);
								Log.d("NetChangeUtil", "//6.0以上使用bindProcessToNetwork来指定当前进程使用的网卡");
								connectivityManager.bindProcessToNetwork(NetworkSwitcher.network);
							} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								connectivityManager.setProcessDefaultNetwork(NetworkSwitcher.network);
							}

							NetworkSwitcher.switchedFlag = true;
							Log.d("NetChangeUtil", "set switchToGprsFlag to true.");
						}

						@Override
						public void onLost(Network network) {
							// The process binding is left in place here; only the cache is
							// cleared.
							if (network.equals(NetworkSwitcher.network)) {
								NetworkSwitcher.setNetwork(null);
							}
						}
					};
					requestNetwork(gprsCallback);
					
					// 等待网络请求回调，最多等待3秒
					long startTime = System.currentTimeMillis();
					// Spins without sleeping until onAvailable sets switchedFlag or more than 3000
					// ms pass. If requestNetwork threw, onAvailable(null) has already set the
					// flag, so the loop exits at once. On timeout the method returns with the flag
					// false and the request still registered.
					while (!NetworkSwitcher.switchedFlag) {
						if ((System.currentTimeMillis() - startTime) > 3000) {
							break;
						}
					}
					Log.d("NetChangeUtil", "continue processing, switchToGprsFlag is " + (NetworkSwitcher.switchedFlag ? "true" : "false"));
				} else {
					Log.d("NetChangeUtil", "doRequest 222.");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						Log.d("NetChangeUtil", "network" + network);
						connectivityManager.bindProcessToNetwork(network);
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						Log.d("NetChangeUtil", "network" + network);
						connectivityManager.setProcessDefaultNetwork(network);
					}
					
					NetworkSwitcher.switchedFlag = true;
				}
			} else {
				Log.d("NetChangeUtil", "5.0以下使用！");
				initConnectivityManager(cxt);
				try {
					// Below API 21 this branch enables HIPRI by reflection, waits for
					// TYPE_MOBILE_HIPRI to reach CONNECTED, then asks for a route over it to the
					// resolved address of a fixed host.
					Class<?> connectivityManagerClass = Class.forName("android.net.ConnectivityManager");
					// 利用反射找到connectivityManager中对应的方法，开启HIPRI连接模式
					Method onStartUsingNetworkFeatureMethod = connectivityManagerClass
							.getMethod("startUsingNetworkFeature", int.class, String.class);
					onStartUsingNetworkFeatureMethod.invoke(connectivityManager,
							ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
					
					// Each miss sleeps 1 s, so the caller can block for about 30 s. Any exception,
					// including a null NetworkInfo, goes to the outer catch and leaves
					// switchedFlag false.
					for (int i = 0; i < 30; i++) {
						if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState()
								.compareTo(NetworkInfo.State.CONNECTED) == 0) {
							break;
						} else {
							Thread.sleep(1000); // 每隔一秒查询一次，最多查30s，总计30秒超时
						}
					}
					String addr = extractHost("http://www.auth.example/NumberAbility/h5/getMobile.htm");
					// If resolution fails, -1 is passed to requestRouteToHost as the address.
					int hostAddress = ipToInt(addr);
					
					// 通过反射获得对应的方法
					Method requestRouteToHostMethod = connectivityManagerClass.getMethod("requestRouteToHost", int.class, int.class);
					// 调用该方法
					boolean success = (Boolean) requestRouteToHostMethod.invoke(connectivityManager,
							ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddress);

					Log.d("NetChangeUtil", "切换数据网络结果 >>> " + success);
					if (success) {
						Log.d("NetChangeUtil", "切换网络成功.");
						NetworkSwitcher.switchedFlag = true;
					} else {
						Log.d("NetChangeUtil", "切换网络失败or无数据网络");
					}
				} catch (Exception e) {
					Log.d("NetChangeUtil", "check hipri failed");
				}
			}
		} else {
			Log.d("NetChangeUtil", "PhoneUtil.isDataWiFiOn() is false.");
		}
	}
	
	/**
	 * 三网请求数据切换网络
	 * @param cxt
	 */
	public static void switchToMobileRequest(Context cxt, final String url, final String processName, final String ip, final Handler handler) {
		// 直接决定网络连接走向
		initConnectivityManager(cxt);//初始化网络管理器
		// Fetches url over cellular and posts the body to handler as a Message with what = 1 and
		// obj = body. No message is sent if the network never arrives, the permission is missing,
		// or the route request fails. From API 21 the fetch runs inside onAvailable with
		// processName and ip; below that it routes the url's host over HIPRI and calls httpGet,
		// which uses neither of them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//构造network对象
			NetworkRequest.Builder builder = null;
			builder = new NetworkRequest.Builder();
			// 设置可以访问互联网
			builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			// 设置使用蜂窝网络
			builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
			NetworkRequest request = builder.build();
			// Captured so onAvailable can log how long the network took to arrive.
			long startTime = System.currentTimeMillis();
			ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
				@Override
				public void onAvailable(Network network) {
					Log.d("NetChangeUtil", "经过时间(毫秒):"+ (System.currentTimeMillis() - startTime));
					Log.d("NetChangeUtil", "onAvailable: 开始使用数据网络");
					result = CommonUtils2.httpGetViaNetwork(url, network, processName, ip);// 访问地址
					Log.d("NetChangeUtil", "result >> "+ result);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
					super.onAvailable(network);
					// Unregistering after the first delivery means each call fetches once.
					connectivityManager.unregisterNetworkCallback(this);
				}
			};
			// 设置属性，开始请求数据网络。
			if (CommonUtils2.hasPermissions(cxt, new String[]{Manifest.permission.CHANGE_NETWORK_STATE})) { // Android 6.0 bug
				connectivityManager.requestNetwork(request, networkCallback);
			} else {
				Log.d("NetChangeUtil", "android 6.0 bug: no CHANGE_NETWORK_STATE permission,skip");
			}
		} else {
			try {
				Class<?> connectivityManagerClass = Class.forName("android.net.ConnectivityManager");
				// 利用反射找到connectivityManager中对应的方法，开启HIPRI连接模式
				Method onStartUsingNetworkFeatureMethod = connectivityManagerClass.getMethod("startUsingNetworkFeature", int.class, String.class);
				onStartUsingNetworkFeatureMethod.invoke(connectivityManager,
						ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
				// An interrupt only ends the wait early; the route request and the fetch are still
				// attempted.
				try {
					// 等待切换网络，超时30s;已经成功切换，直接退出
					for (int i = 0; i < 30; i++) {
						if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState()
								.compareTo(NetworkInfo.State.CONNECTED) == 0) {
							break;
						} else {
							Thread.sleep(1000); // 每隔一秒查询一次，最多查30s，总计30秒超时
						}
					}
				} catch (InterruptedException e) {
					Log.e("NetChangeUtil", "check hipri failed");
				}
				// The host is resolved on the calling thread, and its four bytes in ipToInt's
				// order become the route address.
				int hostAddress = ipToInt(NetworkSwitcher.extractHost(url));
				Method requestRouteToHostMethod = connectivityManagerClass.getMethod("requestRouteToHost", int.class, int.class);
				// 调用该方法
				boolean success = (Boolean) requestRouteToHostMethod.invoke(connectivityManager,
						ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddress);
				Log.e("NetChangeUtil", "切换数据网络结果 >>> " + success);
				if (success) {
					Log.d("NetChangeUtil", "result >> 切换成功");
					result = CommonUtils2.httpGet(url);
					// 将访问到的结果通过handler返回
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
				} else {
					Log.d("NetChangeUtil", "切换网络失败or无数据网络");
				}
			} catch (Exception e) {
				Log.d("NetChangeUtil", "check hipri failed");
			}
		}
	}
	
	/**
	 * 反射调用getMobileDataEnabled方法
	 * @param connMan
	 * @return
	 */
	public static boolean isMobileDataEnabled(ConnectivityManager connMan) {
		// Any reflection failure prints the stack trace and returns false, and getNetworkType then
		// reports WiFi as type 2 without usable data.
		try {
			Class<?> cmClass = ConnectivityManager.class;
			// 利用反射找到ConnectivityManager中对应的方法，该方法已隐藏
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true);
			// 调用这个方法
			return (Boolean) method.invoke(connMan);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean isHipriUsed() {
		return hipriUsed;
	}
}
