package org.velreren.basecore.widget;

import android.graphics.Matrix;

/**
 * Interface for zoomable controller.
 */
public interface ZoomableController {

    /** Listener interface for receiving updates about the new transform. */
    public interface Listener {
        /**
         * Called whenever a new transform matrix has been calculated.
         *
         * @param newTransform the new transform
         */
        public void onMatrixChanged(Matrix newTransform);
    }
}
