/*
 * The plugin state OriginalState. UninstalledState extends it, so instanceof checks also match
 * uninstalled plugins.
 */
package org.velreren.video.module.plugincenter.exbean.state;

public class OriginalState extends BasePluginState {

    @Override
    public String getName() {
        return "OriginalState";
    }
}
