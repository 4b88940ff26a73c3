/*
 * QoS pingback base holding the type and content type that form its signature.
 */
package org.velreren.android.pingback.contract;

@Deprecated
public abstract class QosPingback extends BasePingbackModel {
    protected String type;
    protected String contentType;
}
