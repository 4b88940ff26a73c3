/*
 * OnLineInstance subtype whose two private state classes extend the downloaded and install-failed
 * states and add no members.
 */
package org.velreren.video.module.plugincenter.exbean;

import org.velreren.video.module.plugincenter.exbean.state.DownloadedState;
import org.velreren.video.module.plugincenter.exbean.state.InstallFailedState;

public class BuiltInInstance extends OnLineInstance {

    private class BuiltInDownloadedState extends DownloadedState {
    }

    private class BuiltInIntallFailedState extends InstallFailedState {
    }
}
