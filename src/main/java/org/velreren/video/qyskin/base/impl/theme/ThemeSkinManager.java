/*
 * Lazily created singleton for theme skins, built with double-checked locking on a volatile field.
 * It keeps a private map from string keys to QYSkin records and a private initialized flag.
 */
package org.velreren.video.qyskin.base.impl.theme;

import java.util.HashMap;
import java.util.Map;

import org.velreren.video.qyskin.QYSkin;
import org.velreren.video.qyskin.base.ISkinManager;

/**
 * 主题换肤管理类
 */
public class ThemeSkinManager implements ISkinManager {
    private static volatile ThemeSkinManager instance;
    private boolean initialized = false;

    private Map<String, QYSkin> skinMap = new HashMap<>(8);


    private ThemeSkinManager() {
    }

    public static ThemeSkinManager getInstance() {
        if (instance == null) {
            synchronized (ThemeSkinManager.class) {
                if (instance == null) {
                    instance = new ThemeSkinManager();
                }
            }
        }
        return instance;
    }
}
