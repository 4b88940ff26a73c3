/*
 * Deprecated empty interface; it declares no methods for implementers to supply.
 */
package org.velreren.video.module.v2;

@Deprecated
public interface ILogger {
}
