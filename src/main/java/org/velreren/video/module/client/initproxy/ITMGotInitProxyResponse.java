/*
 * Empty subtype of IGotInitProxyResponse that adds no methods of its own.
 */
package org.velreren.video.module.client.initproxy;

public interface ITMGotInitProxyResponse extends IGotInitProxyResponse {
}
