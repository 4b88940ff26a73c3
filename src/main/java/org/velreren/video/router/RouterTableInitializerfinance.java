/*
 * Adds one route URI for an external SDK web view class name to the router table and leaves the
 * scheme mapping table untouched.
 */
package org.velreren.video.router;

import java.util.Map;

import org.velreren.video.router.router.IRouterTableInitializer;

public class RouterTableInitializerfinance implements IRouterTableInitializer{
	@Override
	public void initRouterTable(Map<String, String> routerTable) {
		routerTable.put("iqiyi://router/externalsdk_container", "com.iqiyi.pay.webview.ExternalSdkWebView");
	}

	@Override
	public void initMappingTable(Map<String, String> schemes) {

	}
}
