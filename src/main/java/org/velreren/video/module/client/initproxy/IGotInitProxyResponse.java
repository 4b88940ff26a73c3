/*
 * Empty interface with no methods; implementing it requires no behavior.
 */
package org.velreren.video.module.client.initproxy;

public interface IGotInitProxyResponse {
}
