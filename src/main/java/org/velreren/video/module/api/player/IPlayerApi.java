package org.velreren.video.module.api.player;

/**
 * The api of player for other modules.
 *
 */
public interface IPlayerApi
{
}
