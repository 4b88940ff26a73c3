/*
 * OnLineInstance that also implements IPluginObserver and points at another instance through
 * selfInstance. Its four private state subclasses add no members.
 */
package org.velreren.video.module.plugincenter.exbean;

import org.velreren.video.module.plugincenter.exbean.state.DownloadedState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadingState;
import org.velreren.video.module.plugincenter.exbean.state.OriginalState;
import org.velreren.video.module.plugincenter.exbean.state.UninstalledState;

public class RelyOnInstance extends OnLineInstance implements IPluginObserver {
    public OnLineInstance selfInstance;

    @Override
    public String toString() {
        // selfInstance must be set before this runs, because its class and state are read without
        // a null check.
        return super.toString() + ", mSelfInstance="
                + selfInstance.getClass().getSimpleName() + ", " + selfInstance.state;
    }

    private class RelyDownloadingState extends DownloadingState {
    }

    private class RelyOriginalState extends OriginalState {
    }

    private class RelyOnUninstalledState extends UninstalledState {
    }

    private class RelyDownloadedState extends DownloadedState {

    }
}
