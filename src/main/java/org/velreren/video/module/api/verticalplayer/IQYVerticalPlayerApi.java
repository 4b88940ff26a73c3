package org.velreren.video.module.api.verticalplayer;

/**
 * The Vertical Player API for other modules
 */
public interface IQYVerticalPlayerApi {
}
