package org.velreren.video.module.action.plugin.gamecenter;

/**
 * This class define all APIs about gamecenter-plugin
 *
 */
public final class IGamecenterAction {
}
