/*
 * Event pingback base holding the content type and subtype that EvtPingbackModel sends.
 */
package org.velreren.android.pingback.contract;

@Deprecated
public abstract class EvtPingback extends BasePingbackModel {
    protected String contentType;
    protected String subType;
}
