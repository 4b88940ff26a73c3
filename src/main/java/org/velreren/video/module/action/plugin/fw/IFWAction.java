package org.velreren.video.module.action.plugin.fw;

import org.velreren.video.module.action.plugin.IPluginCommon;

/**
 * This class define all APIs about FW
 */
@SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
public final class IFWAction extends IPluginCommon {
}
