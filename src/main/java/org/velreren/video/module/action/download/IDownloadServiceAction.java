/*
 * A public class with no members, extended by both download action classes.
 */
package org.velreren.video.module.action.download;

public class IDownloadServiceAction {
}
