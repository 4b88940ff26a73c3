/*
 * Declares three no-argument callbacks for recording start, end and cancellation.
 */
package org.velreren.basecore.widget.customcamera.lisenter;

public interface TypeLisenter {

    void onRecordStart();

    void onRecordEnd();

    void cancel();
}
