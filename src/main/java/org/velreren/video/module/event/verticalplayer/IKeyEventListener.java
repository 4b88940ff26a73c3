/*
 * Marker interface that declares no methods for implementers to provide.
 */
package org.velreren.video.module.event.verticalplayer;

public interface IKeyEventListener {
}
