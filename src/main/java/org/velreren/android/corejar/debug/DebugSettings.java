/*
 * Holds debug settings, readable through getters. The defaults are level 2, enabled, and mode 0.
 */
package org.velreren.android.corejar.debug;

public class DebugSettings {
    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMode() {
        return mode;
    }

    // setting
    private int level = 2;
    private boolean enabled = true;

    private int mode = 0;
}
