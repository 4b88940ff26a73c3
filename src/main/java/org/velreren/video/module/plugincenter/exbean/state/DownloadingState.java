/*
 * The plugin state for a download in progress, named by getName.
 */
package org.velreren.video.module.plugincenter.exbean.state;

public class DownloadingState extends BasePluginState {

    @Override
    public String getName() {
        return "DownloadingState";
    }
}
