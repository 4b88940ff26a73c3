package org.velreren.video.module.action.plugin;

/**
 * Define all interfaces about plugin
 */
public class IPluginCommon {
}
