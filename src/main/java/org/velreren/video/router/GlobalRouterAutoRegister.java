/*
 * Feeds every module's router table into the maps it is given, one module after another in the
 * fixed order of TABLES.
 */
package org.velreren.video.router;

import java.util.Map;

import org.velreren.video.router.router.IRouterTableInitializer;

/**
 * Loads the router table of every module into the route control center's maps.
 */
public final class GlobalRouterAutoRegister {
    /**
     * Entries are put in this order, so when two modules use the same key, the later module's
     * value replaces the earlier one.
     */
    private static final IRouterTableInitializer[] TABLES = {
            new RouterTableInitializerfinance(),
            new RouterTableInitializerQYPassportBaseUI(),
            new RouterTableInitializerwebview(),
    };

    private GlobalRouterAutoRegister() {
    }

    public static void initRouterTable(Map<String, String> routerTable) {
        for (IRouterTableInitializer table : TABLES) {
            table.initRouterTable(routerTable);
        }
    }

    public static void initMappingTable(Map<String, String> schemes) {
        for (IRouterTableInitializer table : TABLES) {
            table.initMappingTable(schemes);
        }
    }
}
