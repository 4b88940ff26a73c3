/*
 * The plugin state for an uninstall in progress, named by getName.
 */
package org.velreren.video.module.plugincenter.exbean.state;

public class UninstallingState extends BasePluginState {
    @Override
    public String getName() {
        return "UninstallingState";
    }
}
