package com.iqiyi.finance.wrapper.communicate;

import java.util.HashMap;
import java.util.Map;

/**
 * The finance modules' routers, one implementation per router interface; a later registration
 * replaces an earlier one.
 */
public class RouterHelper {

    private static final Map<Class<?>, Object> ROUTERS = new HashMap<>();

    public static synchronized <T> void register(Class<T> type, T router) {
        ROUTERS.put(type, router);
    }
}
