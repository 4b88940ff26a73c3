/*
 * A final subclass of IDownloadServiceAction that declares nothing of its own.
 */
package org.velreren.video.module.action.download;

public final class IDownloadPrivateAction extends IDownloadServiceAction {
}
