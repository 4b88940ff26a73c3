package org.velreren.video.module.action.plugin.comic;

import org.velreren.video.module.action.plugin.IPluginCommon;

/**
 * This class define all APIs about COMIC
 */
@SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
public final class IComicAction extends IPluginCommon {
}
