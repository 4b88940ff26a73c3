/*
 * Static, process-wide lookup from an interface class to the module instance registered for it.
 */
package app.module.registry;

import java.util.HashMap;
import java.util.Map;

public class ModuleRegistry {
    private static Map<Class<? extends ModuleMarker>, ModuleMarker> handlers = new HashMap<>();

    /**
     * Returns null for a null class or one that was never registered. The unchecked cast is
     * correct only if register was called with a module that implements clz.
     */
    public static <T extends ModuleMarker> T get(Class<T> clz) {
        if (clz == null) {
            return null;
        }
        return handlers.containsKey(clz) ? (T) handlers.get(clz) : null;
    }

    /**
     * The first registration for a class wins, and later calls with the same class are ignored.
     */
    public static void register(Class<? extends ModuleMarker> clz, ModuleMarker module) {
        if (handlers.containsKey(clz)) {
            return;
        }
        handlers.put(clz, module);

    }

}
