/*
 * A final subclass of IDownloadServiceAction that adds no members.
 */
package org.velreren.video.module.action.download;

public final class IDownloadAction extends IDownloadServiceAction {
}
