/*
 * Start and exit pingback base holding type, OS, referer and timestamp for StartExitPingbackModel.
 */
package org.velreren.android.pingback.contract;

@Deprecated
public abstract class StartExitPingback extends BasePingbackModel {
    protected String type;
    protected String os;
    protected String referer;
    protected String timestamp;
}
