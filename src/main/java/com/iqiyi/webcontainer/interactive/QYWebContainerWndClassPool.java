/*
 * Maps names to QYWebContainerWndClass subclasses so a class can be found by name. shareIntance
 * returns one lazily created shared pool, and the public constructor can still make separate ones.
 */
package com.iqiyi.webcontainer.interactive;

import java.util.HashMap;

public class QYWebContainerWndClassPool {

    private HashMap<String, Class<? extends QYWebContainerWndClass> > mPool = null;

    private static QYWebContainerWndClassPool __instance = null;
    public QYWebContainerWndClassPool() {
        mPool = new HashMap<String, Class<? extends QYWebContainerWndClass> >();
    }
    /**
     * synchronized so that two first calls made at the same time still create only one instance.
     */
    public static synchronized QYWebContainerWndClassPool shareIntance() {
        if (null == __instance) {
            __instance = new QYWebContainerWndClassPool();
        }
        return __instance;
    }

    public boolean isRegistered(String className)
    {
        if (null == className) {
            return false;
        }
        return (null == mPool.get(className))? false : true;
    }
    public Class<? extends QYWebContainerWndClass> obtain(String className)
    {
        return mPool.get(className);
    }
    /**
     * Returns false, and changes nothing, on null input or on a name already taken. The first
     * class registered for a name stays until unregiste removes it.
     */
    public boolean registe(String className, Class<? extends QYWebContainerWndClass> clazz)
    {
        if (null == className || null == clazz) {
            return false;
        }
        if (null != mPool.get(className)) {
            return false;
        }
        mPool.put(className, clazz);
        return true;
    }
    /**
     * Returns true for any non-null name, even one that was never registered.
     */
    public boolean unregiste(String className)
    {
        if (null == className) {
            return false;
        }
        mPool.remove(className);
        return true;
    }
}
