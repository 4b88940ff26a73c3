/*
 * Lazily created singleton for operation-position skins. getInstance uses double-checked locking
 * over a volatile field, so only one instance is built across threads. It holds only an
 * initialized flag.
 */
package org.velreren.video.qyskin.base.impl.operation;

import org.velreren.video.qyskin.base.ISkinManager;

/**
 * 运营位换肤管理类
 */
public class OperationSkinManager implements ISkinManager {
    private static volatile OperationSkinManager instance;
    private boolean initialized = false;

    private OperationSkinManager() {
    }

    public static OperationSkinManager getInstance() {
        if (instance == null) {
            synchronized (OperationSkinManager.class) {
                if (instance == null) {
                    instance = new OperationSkinManager();
                }
            }
        }

        return instance;
    }
}
