package org.velreren.video.module.action.plugin.lightreader;

import org.velreren.video.module.action.plugin.IPluginCommon;

/**
 * This class define all APIs about LightReader
 */
@SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
public final class ILightReaderAction extends IPluginCommon {
}
