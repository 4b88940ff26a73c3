package com.iqiyi.webcontainer.interactive;

import java.util.HashMap;

/**
 * The JS bridger classes a page can ask for by name (its configuration's bridger class name).
 */
public class QYWebContainerBridgerPool {

    private final HashMap<String, Class<?>> mPool = new HashMap<String, Class<?>>();

    private static QYWebContainerBridgerPool __instance = null;

    public static synchronized QYWebContainerBridgerPool shareIntance() {
        if (null == __instance) {
            __instance = new QYWebContainerBridgerPool();
        }
        return __instance;
    }

    public Class<?> obtain(String className) {
        return className == null ? null : mPool.get(className);
    }

    /**
     * A name already registered keeps its first class.
     */
    public boolean registe(String className, Class<?> clazz) {
        if (null == className || null == clazz || null != mPool.get(className)) {
            return false;
        }
        mPool.put(className, clazz);
        return true;
    }
}
