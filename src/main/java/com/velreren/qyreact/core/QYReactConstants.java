package com.velreren.qyreact.core;

/**
 * Bundle keys and asset names of the RN container. A business bundle in assets is named after its
 * key: key + ".bundle".
 */
public final class QYReactConstants {

    public static final String KEY_BASE = BizId.base.name();
    public static final String BUNDLE_BASE = KEY_BASE + ".bundle";

    public static final String KEY_COMIC = "comic";
    public static final String KEY_GAMELIVE = "game";

    private QYReactConstants() {
    }
}
