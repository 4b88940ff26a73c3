package org.velreren.video.router.router;

import java.util.Map;

/**
 * One module's router table: routes (scheme pattern to activity class name) and scheme mappings
 * ("bizId_bizSubId" to a route path).
 */
public interface IRouterTableInitializer {
    void initRouterTable(Map<String, String> routerTable);

    void initMappingTable(Map<String, String> schemes);
}
