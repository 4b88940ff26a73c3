/*
 * Declares a listener interface with no methods to implement.
 */
package org.velreren.video.module.api.download;

public interface ISearchCfgFileListener {
}
