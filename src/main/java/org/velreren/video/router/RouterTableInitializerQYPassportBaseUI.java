/*
 * Registers one route URI for a lite account activity class name in the router table, and adds
 * nothing to the scheme mapping table.
 */
package org.velreren.video.router;

import java.util.Map;

import org.velreren.video.router.router.IRouterTableInitializer;

public class RouterTableInitializerQYPassportBaseUI implements IRouterTableInitializer{
	@Override
	public void initRouterTable(Map<String, String> routerTable) {
		routerTable.put("iqiyi://router/passport/lite", "org.velreren.android.video.ui.account.lite.LiteAccountActivity");
	}

	@Override
	public void initMappingTable(Map<String, String> schemes) {

	}
}
