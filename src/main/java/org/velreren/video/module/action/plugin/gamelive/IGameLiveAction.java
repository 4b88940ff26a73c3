package org.velreren.video.module.action.plugin.gamelive;

/**
 * This class define all APIs about GameLive
 */
public final class IGameLiveAction {
}
