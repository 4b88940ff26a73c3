/*
 * Declares one no-argument callback, onCapture, for a capture event.
 */
package org.velreren.basecore.widget.customcamera.lisenter;

public interface CaptureLisenter {

    void onCapture();
}
