/*
 * The plugin state for an install in progress, named by getName.
 */
package org.velreren.video.module.plugincenter.exbean.state;

public class InstallingState extends BasePluginState {

    @Override
    public String getName() {
        return "InstallingState";
    }
}
