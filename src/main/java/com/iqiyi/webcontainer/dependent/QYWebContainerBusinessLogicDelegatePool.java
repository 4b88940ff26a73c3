/*
 * Lazily created singleton registry that maps a parameter key to a QYPageLifecycle subclass, so a
 * lifecycle class can be looked up later by key.
 */
package com.iqiyi.webcontainer.dependent;

import java.util.HashMap;

public class QYWebContainerBusinessLogicDelegatePool {

    public HashMap<String, Class<? extends QYPageLifecycle>> mPool;

    private QYWebContainerBusinessLogicDelegatePool() {
        mPool = new HashMap<>();
    }

    private static class Holder {
        private static final QYWebContainerBusinessLogicDelegatePool INSTANCE = new QYWebContainerBusinessLogicDelegatePool();
    }

    public static QYWebContainerBusinessLogicDelegatePool getInstance() {
        return Holder.INSTANCE;
    }

    public boolean register (String paramsKey, Class<? extends QYPageLifecycle> cls) {
        if (paramsKey == null || cls == null || mPool == null) {
            return false;
        }

        // The first registration for a key wins: a key that is already mapped returns false and
        // keeps its class.
        if (mPool.get(paramsKey) != null) {
            return false;
        }

        mPool.put(paramsKey, cls);

        return true;
    }

    /**
     * Returns null for an unregistered key; null keys are never stored, because register rejects
     * them.
     */
    public Class<? extends QYPageLifecycle> obtain(String paramsKey) {
        if (mPool != null) {
            return mPool.get(paramsKey);
        }
        return null;
    }
}
