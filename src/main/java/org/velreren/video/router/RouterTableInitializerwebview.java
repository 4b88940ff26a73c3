/*
 * Declares the web module's routes: two route urls, each mapped to an activity class name in the
 * router table. It adds no scheme mappings.
 */
package org.velreren.video.router;

import java.util.Map;

import org.velreren.video.router.router.IRouterTableInitializer;

/**
 * The web module's pages: the common web view and the online-service page.
 */
public class RouterTableInitializerwebview implements IRouterTableInitializer {
	@Override
	public void initRouterTable(Map<String, String> routerTable) {
		routerTable.put("iqiyi://router/common_webview", "com.iqiyi.webcontainer.commonwebview.CommonWebView");
		routerTable.put("iqiyi://router/online_service_new", "com.iqiyi.webcontainer.commonwebview.CommonOnLineServiceActivity");
	}

	@Override
	public void initMappingTable(Map<String, String> schemes) {

	}
}
