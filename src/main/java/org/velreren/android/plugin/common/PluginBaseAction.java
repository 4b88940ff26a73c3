/*
 * Abstract base class that only carries a private active flag, false by default.
 */
package org.velreren.android.plugin.common;

public abstract class PluginBaseAction {
    private boolean active = false;
}
