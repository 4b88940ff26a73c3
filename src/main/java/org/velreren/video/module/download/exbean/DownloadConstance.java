/*
 * Holds download callback types; PresetCallback declares no methods.
 */
package org.velreren.video.module.download.exbean;

public class DownloadConstance {

    public interface PresetCallback {
    }
}
