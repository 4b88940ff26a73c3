package org.velreren.video.module.action.plugin.reader;

/**
 * This class define all APIs about Us5Reader
 */
@SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
public class IReaderAction {
}
